/*
 * Submits a task with status 1 on a worker thread. The remark is the report's comment with a fixed
 * checked-normal note appended, or that note alone when the comment is null. The server's answer
 * then goes to ProcessTaskResultRunnable on the UI thread.
 */
package com.syrovan.yunding.activity;

import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

class ProcessTaskRunnable implements Runnable
{
	final ProcessTaskClickListener parent;
	
	ProcessTaskRunnable(ProcessTaskClickListener parent)
	{
		super();
		this.parent = parent;
	}
	
	@Override
	public void run()
	{
		// As in SubmitReportTask, the user's Guid goes in as the handler, and the title reads
		// "Title_GroupName_yyyyMMddHHmmss".
		final ValueLabelBean res = WebServiceConnector.addPatrolReportByTask(parent.report.ID, 1,
			DataManager.getInstance().userInfo.Guid,
			parent.report.Comment == null ? "已检查,正常" : parent.report.Comment + "    已检查,正常", "",
			parent.report.Title + "_" + parent.group.Name + "_"
				+ AppUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss"), "");
		// A null answer is still posted, and the result side shows it as a failure.
		parent.outer.activity.runOnUiThread(new ProcessTaskResultRunnable(ProcessTaskRunnable.this,
			res));
	}
}

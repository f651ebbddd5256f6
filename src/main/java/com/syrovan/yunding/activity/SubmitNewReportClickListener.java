/*
 * Validates and submits a new report from PartalDetailActivity. It checks the trimmed title length
 * and joins the ids of the checked patrol types with commas. It always submits with status 1 and
 * the current user as handler.
 */
package com.syrovan.yunding.activity;

import android.view.View;
import android.widget.Toast;

import com.syrovan.yunding.model.DataManager;

class SubmitNewReportClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	SubmitNewReportClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		String title = activity.titleEdit.getText().toString().trim();
		// Only titles of 3 to 50 characters pass; for example, "ab" is rejected with a toast and
		// nothing is sent.
		if (title.length() < 3 || title.length() > 50)
		{
			Toast.makeText(activity, "标题为3-50位字符", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String remark = activity.remarkEdit.getText().toString().trim();
			String typeIds = "";
			if (activity.reportInfo.PatrolTypes != null
				&& activity.reportInfo.PatrolTypes.length > 0)
			{
				for (int i = 0; i < activity.reportInfo.PatrolTypes.length; i++)
				{
					if (activity.reportInfo.PatrolTypes[i].isChecked)
					{
						// The first id is added without a comma, so checked ids 4 and 7 give
						// "4,7", and no checked type gives an empty string.
						if (typeIds.length() == 0)
						{
							typeIds += activity.reportInfo.PatrolTypes[i].ID;
						}
						else
						{
							typeIds += "," + activity.reportInfo.PatrolTypes[i].ID;
						}
					}
				}
			}
			activity.handlerId = DataManager.getInstance().userInfo.Guid;
			activity.submitReport(1, activity.handlerId, remark, "", typeIds, title);
		}
	}
}

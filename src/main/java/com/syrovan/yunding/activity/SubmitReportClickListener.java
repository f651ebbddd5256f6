/*
 * Validates and submits an edited report. After the same title and patrol-type checks used for new
 * reports, it picks status 1 or 2 from the chosen handler and whether any types are checked.
 */
package com.syrovan.yunding.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrovan.yunding.model.DataManager;

class SubmitReportClickListener implements View.OnClickListener
{
	final PartalDetailActivity activity;
	
	SubmitReportClickListener(PartalDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		String title = activity.titleEdit.getText().toString().trim();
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
			// If no handler was chosen, the current user becomes the handler, which then also
			// forces status 1 below.
			if (TextUtils.isEmpty(activity.handlerId))
			{
				activity.handlerId = DataManager.getInstance().userInfo.Guid;
			}
			// Status 1 is used when no type is checked or the handler is the current user. Status
			// 2 is used only when types are checked and another user is the handler; for example,
			// types "3" with another user's Guid give 2.
			if (typeIds.length() == 0
				|| activity.handlerId.equals(DataManager.getInstance().userInfo.Guid))
			{
				activity.submitReport(1, activity.handlerId, remark, "", typeIds, title);
			}
			else
			{
				activity.submitReport(2, activity.handlerId, remark, "", typeIds, title);
			}
		}
	}
}

/*
 * Submits a report on a worker thread. It uploads local images, then the photo, then calls the web
 * service, and posts the answer to the main thread as SubmitResultRunnable. Owners submit through
 * addPatrolReportByTask with the image list; others go through setPatrolReportStatus with amend
 * remarks and the photo. A failed image upload ends the run early and posts
 * ImageUploadFailedRunnable instead.
 */
package com.syrovan.yunding.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.syrovan.yunding.apiconnector.ApiConnClient;
import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

class SubmitReportTask implements Runnable
{
	final String amendRemark;
	
	final String title;
	
	final PartalDetailActivity activity;
	
	final String remark;
	
	final int status;
	
	final String handlerId;
	
	final String typeIds;
	
	SubmitReportTask(PartalDetailActivity activity, int status, String handlerId, String remark,
		String typeIds, String title, String amendRemark)
	{
		super();
		this.activity = activity;
		this.status = status;
		this.handlerId = handlerId;
		this.remark = remark;
		this.typeIds = typeIds;
		this.title = title;
		this.amendRemark = amendRemark;
	}
	
	@Override
	public void run()
	{
		// Only uploaded paths are written into imgSource, and any other image adds an empty slot,
		// so there is one comma-separated slot per image; for example, two uploaded images p and q
		// give "p,q".
		String imgSource = "";
		if (activity.isOwner && activity.reportInfo.Images != null)
		{
			// Local images are uploaded and replaced by their server paths
			int count = 0;
			for (int i = 0; i < activity.reportInfo.Images.length; i++)
			{
				String image = activity.reportInfo.Images[i];
				if (image.startsWith("file:///"))
				{
					String uploadResult = ApiConnClient.uploadFile(image.substring(8), "error");
					if (TextUtils.isEmpty(uploadResult))
					{
						new Handler(activity.getMainLooper())
							.post(new ImageUploadFailedRunnable(SubmitReportTask.this));
						return;
					}
					String[] uploadResultList = uploadResult.split(";");
					// The server path is the first ;-separated field of the upload reply, and it
					// also overwrites the local URI in Images.
					String userFilePath = uploadResultList[0];
					activity.reportInfo.Images[i] = userFilePath;
					if (count == 0) imgSource += userFilePath;
					else imgSource = imgSource + "," + userFilePath;
					count++;
				}
				else
				{
					if (count == 0) imgSource += "";
					else imgSource += ",";
					count++;
				}
			}
		}
		String photo = null;
		if (activity.imageFile != null && activity.imageFile.exists())
		{
			// A non-null tag, as stored below after a successful upload, is reused as the photo
			// path without uploading again.
			if (activity.picView.getTag() != null)
			{
				photo = (String)activity.picView.getTag();
			}
			else
			{
				String uploadResult = ApiConnClient.uploadFile(activity.imageFile.getAbsolutePath(),
					"error");
				// Unlike the image loop, a failed or empty photo upload does not abort; photo just
				// stays null.
				if (!TextUtils.isEmpty(uploadResult))
				{
					photo = uploadResult.split(";")[0];
					activity.picView.setTag(photo);
				}
			}
		}
		ValueLabelBean res;
		if (activity.isOwner)
		{
			// An existing Comment is extended rather than replaced: four spaces and then the new
			// remark are appended.
			res = WebServiceConnector.addPatrolReportByTask(activity.reportInfo.ID, status, handlerId,
				activity.reportInfo.Comment == null ? remark : activity.reportInfo.Comment + "    "
					+ remark, typeIds, title, imgSource);
		}
		else
		{
			res = WebServiceConnector.setPatrolReportStatus(activity.reportInfo.ID, status, handlerId,
				activity.reportInfo.Comment == null ? remark : activity.reportInfo.Comment + "    "
					+ remark, activity.reportInfo.AmendComment == null ? amendRemark
					: activity.reportInfo.AmendComment + "    " + amendRemark, typeIds, title,
				amendRemark, photo);
		}
		// res may be null, and SubmitResultRunnable treats null as a failure.
		new Handler(activity.getMainLooper()).post(new SubmitResultRunnable(SubmitReportTask.this,
			res));
	}
}

/*
 * Main-thread report for a notice upload started by UploadNoticeRunnable. The wait view is cleared
 * first. A null result means a network failure toast, a value other than 1 shows the failure with
 * the server label when there is one, and 1 shows success and finishes the activity.
 */
package com.syrovan.yunding.activity;

import android.widget.Toast;

class PublishResultRunnable implements Runnable {
	final UploadNoticeRunnable owner;
	final com.syrovan.yunding.net.ValueLabelBean result;

	PublishResultRunnable(UploadNoticeRunnable owner, com.syrovan.yunding.net.ValueLabelBean result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.activity.cancelWaiteView();
		if (result == null) {
			Toast.makeText(owner.activity, "发布失败,请检查网络!",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (result.getValue() != 1) {
			Toast.makeText(
					owner.activity,
					"发布失败"
							+ (result.getLabel() != null ? ":"
									+ result.getLabel() : ""),
					Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(owner.activity, "发布成功", Toast.LENGTH_LONG)
				.show();
		owner.activity.finish();
	}
}

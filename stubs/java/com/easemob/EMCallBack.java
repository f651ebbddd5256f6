/* Stand-in for the Easemob chat SDK: result callback of login. Written from the app's callers, not the vendor's code. */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}

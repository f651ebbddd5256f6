/* Stand-in for the Easemob chat demo's base screen: a plain Activity whose back button (android:onClick="back") closes it. Not the vendor's code. */
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {
	public void back(View view) {
		finish();
	}
}

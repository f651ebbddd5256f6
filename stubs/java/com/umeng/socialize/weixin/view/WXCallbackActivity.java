/* Stand-in for the Umeng WeChat callback screen: with no WeChat client there is no answer to
 * handle, so the screen closes at once. Not the vendor's code. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

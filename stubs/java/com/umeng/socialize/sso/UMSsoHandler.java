/* Stand-in for the Umeng single-sign-on handler type: takes the result of the
 * platform's sign-on screen. Not the vendor's code. */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}

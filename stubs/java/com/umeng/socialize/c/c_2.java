/* Stand-in for the Umeng single-sign-on handler type (obfuscated name c_2): takes the result of the
 * platform's sign-on screen. Not the vendor's code. */
package com.umeng.socialize.c;

import android.content.Intent;

public abstract class c_2 {

    public abstract void a(int requestCode, int resultCode, Intent data);
}

/* Stand-in for the Umeng analytics agent (obfuscated name com.umeng.a.f, as the app's base screens call it):
 * a plain no-op, nothing is counted or sent. Not the vendor's code. */
package com.umeng.a;

import android.content.Context;

public class f {

    /** Screen paused. */
    public static void a(Context context) {
    }

    /** Page ended. */
    public static void a(String page) {
    }

    /** Screen resumed. */
    public static void b(Context context) {
    }

    /** Page started. */
    public static void b(String page) {
    }
}

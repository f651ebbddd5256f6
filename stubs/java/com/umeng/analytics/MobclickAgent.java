/* Stand-in for the Umeng analytics agent (as the app's base screens call it): a plain
 * no-op, nothing is counted or sent. Not the vendor's code. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Screen paused. */
    public static void onPause(Context context) {
    }

    /** Page ended. */
    public static void onPageEnd(String page) {
    }

    /** Screen resumed. */
    public static void onResume(Context context) {
    }

    /** Page started. */
    public static void onPageStart(String page) {
    }
}

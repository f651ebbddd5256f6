/* Stand-in for the Easemob chat demo: the application the chat UI uses, set by the host app (MyApplication). Not the vendor's code. */
package com.easemob.chatuidemo;

import android.app.Application;
import android.content.Context;

public class DemoApplication {
	public static Context applicationContext;
	public static Application instance;
}

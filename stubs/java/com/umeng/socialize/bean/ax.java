/* Stand-in for the Umeng social share configuration (obfuscated name ax): the process-wide table of
 * single-sign-on handlers by request code. The stand-in configures no platform (no network, no SSO),
 * and the app registers none, so a(int) finds no handler and the app's onActivityResult forwards
 * nothing. Not the vendor's code. */
package com.umeng.socialize.bean;

import com.umeng.socialize.c.c_2;

import java.util.HashMap;
import java.util.Map;

public class ax {
    private static final ax config = new ax();
    private final Map<Integer, c_2> ssoHandlers = new HashMap<Integer, c_2>();

    public static ax b() {
        return config;
    }

    /** The sign-on handler registered for this request code, or null. */
    public synchronized c_2 a(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    /** Drops every registered handler (screen teardown). */
    public synchronized void a() {
        ssoHandlers.clear();
    }
}

/* Stand-in for the Umeng social share configuration: the process-wide table of
 * single-sign-on handlers by request code. The stand-in configures no platform (no network, no SSO),
 * and the app registers none, so getSsoHandler(int) finds no handler and the app's onActivityResult forwards
 * nothing. Not the vendor's code. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    /** The sign-on handler registered for this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    /** Drops every registered handler (screen teardown). */
    public synchronized void cleanListeners() {
        ssoHandlers.clear();
    }
}

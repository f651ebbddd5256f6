/* Stand-in for the Umeng social service factory (obfuscated name a_2): one UMSocialService per
 * descriptor, kept in memory. Not the vendor's code. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService a(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }
}

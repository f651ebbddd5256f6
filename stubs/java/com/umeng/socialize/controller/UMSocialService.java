/* Stand-in for the Umeng social share service: one per descriptor, handing out the shared share
 * configuration. It has no network and signs in to no platform; the app's code makes no share call
 * on it (the only member called is c()), so it offers none. Not the vendor's code. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.ax;

public class UMSocialService {
    final String descriptor;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /** The share configuration (see {@link ax}). */
    public ax c() {
        return ax.b();
    }
}

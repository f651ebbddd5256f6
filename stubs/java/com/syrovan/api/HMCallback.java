/* Stand-in for the camera device SDK's callback interfaces. Not the vendor's code. */
package com.syrovan.api;

public class HMCallback {

    /** Called on the search thread once per camera found by a LAN search. */
    public interface LanSearchCallback {
        void onLanDeviceFound(int id, HMDefines.LanSearchInfo info);
    }
}

/*
 * Exposes two static native entry points that register the application Context with the WebRTC
 * native code and unregister it.
 */
package com.syrovan.yunding.model;

import android.content.Context;

public class WebrtcRegister {
    public static native void registerJvmForWebrtc(Context applicationContext);
    public static native void ungegisterJvmForWebrtc();
}

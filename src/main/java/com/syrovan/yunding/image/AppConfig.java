/*
 * Shared constants: a preference key, a country-code string and a mutable default scale.
 */
package com.syrovan.yunding.image;

public class AppConfig {
    public static final String KEY_SHOW_GUIDE = "showGuide";
    public static final String COUNTRY_CODE_CN = "+86";


    public static float DEFAULT_SCALE = 1.0f;
}

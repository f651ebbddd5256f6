/*
 * Holds custom permission names as string constants, grouped in the nested Permissions class.
 */
package com.syrovan.yunding;

public final class Manifest {
    public static final class Permissions { 
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.easemob.chatuidemo.permission.MIPUSH_RECEIVE";
        public static final String GETUI_SERVICE = "getui.permission.GetuiService.com.syrovan.yunding";
    }
}

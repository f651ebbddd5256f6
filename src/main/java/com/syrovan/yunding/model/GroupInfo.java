/*
 * Holds a device group: its ID, name, type, parent ID and an array of device IDs, plus a
 * separately filled list of DeviceInfo objects.
 */
package com.syrovan.yunding.model;

import java.util.ArrayList;

public class GroupInfo {

    public int ID;
    public String Name;
    public String Comment;
    public String PowerValue;
    public int GroupType;
    public int[] Devices;
    public ArrayList<DeviceInfo> mDevList = new ArrayList<>();
    public String sortLetters;
    public String ShopIcon;
    public int ParentID;

    /**
     * Counts the entries in mDevList whose Online flag is set. The Devices ID array is not
     * consulted, and an empty list gives 0.
     */
    public int getOnlineDevSize() {
        int ret = 0;
        for (DeviceInfo deviceInfo : this.mDevList) {
            if (deviceInfo.Online) {
                ret++;
            }
        }
        return ret;
    }
}

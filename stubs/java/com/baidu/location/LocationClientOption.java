/* Stand-in for the Baidu location options, read by the stand-in LocationClient. Not the vendor's code. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** Every enabled platform provider (GPS, network, passive). */
        Hight_Accuracy
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    /** Recorded only: fixes keep the platform's coordinates (no datum shift). */
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean needLocationDescribe;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}

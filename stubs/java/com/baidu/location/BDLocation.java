/* Stand-in for the Baidu location fix: one position as Android's LocationManager gave it, with the
 * address the platform Geocoder found for it (null when none). Not the vendor's code. */
package com.baidu.location;

public class BDLocation {
    final double latitude;
    final double longitude;
    final String addrStr;
    final String locationDescribe;

    BDLocation(double latitude, double longitude, String addrStr, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}

/*
 * Holds the last known location and also keeps it in preferences. Each setter writes the value to
 * its key and then to the field. Each getter returns the field unless it is zero or empty, in
 * which case it reads the stored value. A new instance therefore returns the last persisted
 * location until something is set. Coordinates are stored as strings and parsed with
 * Double.valueOf, with "0" when absent.
 */
package com.syrovan.yunding.location;

import com.syrovan.yunding.image.PreferenceUtil;

public class LocationCache {

    public LocationCache() {

    }

    /**
     * Each argument goes through its setter, so all four are also written to preferences.
     */
    public LocationCache(long time, double lng, double lat, String addr) {
        setTime(time);
        setLongitude(lng);
        setLatitude(lat);
        setAddress(addr);
    }

    public static final String KEY_TIME = "lbs_cache_time";

    public static final String KEY_LNG = "lbs_cache_lng";

    public static final String KEY_LAT = "lbs_cache_lat";

    public static final String KEY_ADDR = "lbs_cache_addr";

    private long time;

    private double longitude;

    private double latitude;

    private String address;

    public long getTime() {
        return time != 0 ? time : PreferenceUtil.getLong(KEY_TIME);

    }
    public void setTime(long time) {
        PreferenceUtil.putLong(KEY_TIME, time);
        this.time = time;
    }

    public double getLongitude() {
        return longitude != 0 ? longitude :
                Double.valueOf(PreferenceUtil.getString(KEY_LNG, "0"));
    }

    public void setLongitude(double longitude) {
        PreferenceUtil.putString(KEY_LNG, String.valueOf(longitude));
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude != 0 ? latitude :
                Double.valueOf(PreferenceUtil.getString(KEY_LAT, "0"));
    }

    public void setLatitude(double latitude) {
        PreferenceUtil.putString(KEY_LAT, String.valueOf(latitude));
        this.latitude = latitude;
    }

    public String getAddress() {
        return address != null && address.length() > 0?
                address : PreferenceUtil.getString(KEY_ADDR);
    }

    public void setAddress(String address) {
        PreferenceUtil.putString(KEY_ADDR, address);
        this.address = address;
    }


}

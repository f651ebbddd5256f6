/*
 * Lazily created singleton that drives a Baidu LocationClient and writes each valid fix into one
 * LocationCache, and through it into preferences. The constructor registers this object as the
 * listener and sets the options, so start only needs to start the client.
 */
package com.syrovan.yunding.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syrovan.yunding.MyApplication;

public class LocationHelper implements BDLocationListener, LocationController {


    private final LocationCache cache;
    private final LocationClient client;

    private static LocationHelper instance;

    private LocationHelper() {
        cache = new LocationCache();
        client = new LocationClient(MyApplication.context);
        client.registerLocationListener(this);
        configureClient();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private void configureClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms asks for repeated fixes about once a second while started, each
        // delivered to onReceiveLocation.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        client.setLocOption(option);
    }

    @Override
    public void start() {
        client.start();
    }

    @Override
    public void stop() {
        client.stop();
    }

    @Override
    public LocationCache getCache() {
        return cache;
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            //Receive Location
            double lng = location.getLongitude();
            double lat = location.getLatitude();
            // Fixes outside the valid longitude and latitude ranges are dropped. The address joins
            // the street address and the location description with a space, and a null part
            // becomes empty. So a fix with only a description "X" is stored as " X", with a
            // leading space.
            if (lng >= -180 && lng <= 180 && lat >= -90 && lat <= 90) {
                cache.setTime(System.currentTimeMillis());
                cache.setLongitude(location.getLongitude());
                cache.setLatitude(location.getLatitude());
                cache.setAddress((location.getAddrStr() == null ? "" : location.getAddrStr()) + (location.getLocationDescribe() == null ? "" : (" " + location.getLocationDescribe())));
                Log.e("", "lng:" + location.getLongitude() + " lat:" + location.getLatitude() + " addr:" + location.getAddrStr());
            }
        }
    }

}

/* Stand-in for the Baidu location client, handing on to Android's LocationManager: start() hands the
 * freshest last known location of the enabled providers to the listeners, then asks every enabled
 * provider for updates (at most one per scan span); stop() removes them. Fixes arrive on the main
 * thread, in the platform's coordinates (the bd09ll coordinate type is not applied). When the
 * options ask for an address, the platform Geocoder supplies it: its address lines joined, and its
 * feature name as the location description; without a Geocoder answer both stay null. No fix is
 * reported while the platform has none (or the app lacks the location permission). Not the
 * vendor's code. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                // With a scan span of 0 this stub keeps asking every provider for continuous
                // updates, unlike the Baidu client, which locates only once when the span is below
                // 1000 ms.
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f, platformListener,
                        Looper.getMainLooper());
            }
            final Location first = last;
            if (first != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(first);
                    }
                });
            }
        } catch (SecurityException e) {
            // No location permission: no fix, as with a platform that has none.
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(platformListener);
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        String addr = null, describe = null;
        if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    if (option.needAddress && a.getMaxAddressLineIndex() >= 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            sb.append(a.getAddressLine(i));
                        }
                        addr = sb.toString();
                    }
                    if (option.needLocationDescribe) {
                        describe = a.getFeatureName();
                    }
                }
            } catch (Exception e) {
                // Geocoder unavailable: the fix goes out without an address.
            }
        }
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), addr, describe);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}

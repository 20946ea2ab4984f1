// Stand-in for the location SDK, which no registry serves (a device and a geocoding service): it
// reports the device's last known location from Android's LocationManager, with an address where
// Android's Geocoder gives one, and reports nothing when the device knows no location.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Each call posts a single report to the main looper, so a test must idle that looper to see
     * it. The SDK's start() instead runs its own location service and hands listeners a BDLocation
     * with a failure locate type when locating fails.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = lastKnownLocation();
                if (location != null) {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return null;
        }
        Address address = null;
        String addrStr = null;
        if (Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    address = new Address(a.getCountryName(), a.getAdminArea(), a.getLocality());
                    addrStr = a.getCountryName() + a.getAdminArea() + a.getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new BDLocation(best.getLatitude(), best.getLongitude(), address, addrStr);
    }
}

/*
 * Starts the Baidu location client. With the default listener, it keeps the latest fix in a static
 * field that getBDLocation returns; that field is null until the first callback arrives.
 */
package com.melralin.wechat.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位，保存最近一次收到的位置
 */
public class BDLocationUtil {
    private static BDLocation sLocation;

    public static BDLocation getBDLocation() {
        return sLocation;
    }

    public static void startGetLocation(Context context) {
        startGetLocation(context, new MyLocationListener());
    }

    public static void startGetLocation(Context context, BDLocationListener listener) {
        // Every call builds and starts a new client with its own listener; the client is not
        // stored in any field.
        LocationClient client = new LocationClient(context);
        client.registerLocationListener(listener);
        client.start();
    }

    public static class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("onReceiveLocation: " + location.getAddrStr());
            sLocation = location;
        }
    }
}

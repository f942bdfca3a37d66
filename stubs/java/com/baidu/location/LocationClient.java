/*
 * Stand-in for the Baidu location SDK's LocationClient (only what the app calls): while started it
 * reports the device's last known position from Android's LocationManager (GPS, then network) to
 * the registered listeners, at once and then every scanSpan ms, on the main looper. Coordinates are
 * reported as the device gives them (no conversion to the option's coordinate type); without a
 * position (or without the permission) nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            Location fix = lastKnown(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = lastKnown(LocationManager.NETWORK_PROVIDER);
            if (fix != null) {
                BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private Location lastKnown(String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}

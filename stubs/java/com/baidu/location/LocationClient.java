/*
 * Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location), the device's
 * location service. This stand-in takes its fixes from Android's own LocationManager (the network
 * provider, and GPS when the option opens it): the last known fix at start(), or else the first
 * one that arrives. Addresses come from Android's Geocoder, off the main thread. Fixes reach the
 * registered listeners on the main thread. With a scan span below 1000 ms one fix is reported,
 * else every fix until stop(). No location permission, or no provider: no fix is reported.
 * Not the Baidu library; written from this project's calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** counts start() calls, so a fix of an earlier start that arrives late is dropped */
    private int session;
    private boolean reported;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        session++;
        reported = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            Log.w(TAG, "no location service");
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        try {
            Location last = null;
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                onFix(last);
                if (singleFix()) {
                    return;
                }
            }
            for (String provider : providers) {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0f, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // No callback follows, whereas the Baidu SDK reports a failed fix to the listener as a
            // BDLocation with an error type.
            Log.w(TAG, "no location permission: no fix", e);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no such location provider", e);
        }
    }

    public void stop() {
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(updates);
        }
    }

    private boolean singleFix() {
        return option.scanSpan < 1000;
    }

    private void onFix(final Location location) {
        if (!started || (singleFix() && reported)) {
            return;
        }
        reported = true;
        if (singleFix()) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(updates);
            }
        }
        final int mySession = session;
        final boolean wantAddress = option.needAddress;
        final boolean wantDescribe = option.needLocationDescribe;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = (wantAddress || wantDescribe) ? lookUp(location) : null;
                String addrStr = null;
                String describe = null;
                if (address != null) {
                    if (wantAddress && address.getMaxAddressLineIndex() >= 0) {
                        addrStr = address.getAddressLine(0);
                    }
                    if (wantDescribe) {
                        describe = address.getFeatureName();
                    }
                }
                // Only the GPS or network kind is ever given, though the Baidu SDK can also report
                // cached and offline fixes.
                final BDLocation fix = new BDLocation(
                        LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                        location.getLatitude(), location.getLongitude(), addrStr, describe);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mySession != session || !started) {
                            return;
                        }
                        for (BDLocationListener l : listeners) {
                            l.onReceiveLocation(fix);
                        }
                    }
                });
            }
        }, "LocationClient-address").start();
    }

    private Address lookUp(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "no address for the fix", e);
            return null;
        }
    }
}

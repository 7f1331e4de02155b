/*
 * Stand-in for the AMap location SDK (vendor jar, not served by any registry). It takes its readings from
 * the platform LocationManager (under Robolectric: ShadowLocationManager's last known locations and
 * simulated locations): startLocation delivers one fix built from the newest last-known reading, and unless
 * the option asks for a single fix it then forwards every new reading the LocationManager reports until
 * stopLocation. Without location permission the fix carries error 12, without any reading error 13. When
 * the option needs an address, the address fields come from the AMap services stand-in's Regions (the
 * nearest district of a small data file) for that position.
 * Listeners are called on the looper of the thread that made the client (the main looper otherwise).
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.Regions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler;
    private final Set<AMapLocationListener> listeners = new LinkedHashSet<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnown;
    private boolean started;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public synchronized void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public synchronized void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(readFix());
                synchronized (AMapLocationClient.this) {
                    if (started && !option.isOnceLocation() && updates == null) {
                        listenForUpdates();
                    }
                }
            }
        });
    }

    public synchronized void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (updates != null) {
            try {
                locationManager().removeUpdates(updates);
            } catch (Throwable ignored) {
            }
            updates = null;
        }
    }

    /** The stand-in has no assistant (WebView) location; nothing to stop. */
    public void stopAssistantLocation() {
    }

    /** The stand-in never runs in the background; nothing to disable. */
    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public synchronized void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    public synchronized AMapLocation getLastKnownLocation() {
        if (lastKnown == null) {
            AMapLocation fix = readFix();
            if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                lastKnown = fix;
            }
        }
        return lastKnown;
    }

    private void deliver(AMapLocation fix) {
        List<AMapLocationListener> targets;
        synchronized (this) {
            if (!started) {
                return;
            }
            if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                lastKnown = fix;
            }
            targets = new ArrayList<AMapLocationListener>(listeners);
            if (option.isOnceLocation()) {
                started = false;
            }
        }
        for (AMapLocationListener l : targets) {
            l.onLocationChanged(fix);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        List<String> order = new ArrayList<String>();
        if (option.isGpsFirst() || option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            order.add(LocationManager.GPS_PROVIDER);
            if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                order.add(LocationManager.NETWORK_PROVIDER);
            }
        } else {
            order.add(LocationManager.NETWORK_PROVIDER);
            if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                order.add(LocationManager.GPS_PROVIDER);
            }
        }
        order.add(LocationManager.PASSIVE_PROVIDER);
        return order;
    }

    /** Builds a fix from the newest last-known platform reading. */
    AMapLocation readFix() {
        if (!hasPermission()) {
            AMapLocation fail = new AMapLocation(LocationManager.NETWORK_PROVIDER);
            fail.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    "no location permission (ACCESS_FINE_LOCATION / ACCESS_COARSE_LOCATION)");
            return fail;
        }
        Location best = null;
        LocationManager lm = locationManager();
        if (lm != null) {
            for (String p : providers()) {
                try {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        if (best == null) {
            AMapLocation fail = new AMapLocation(LocationManager.NETWORK_PROVIDER);
            fail.setError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败",
                    "no reading from any location provider");
            return fail;
        }
        return fromReading(best);
    }

    private AMapLocation fromReading(Location reading) {
        AMapLocation fix = new AMapLocation(reading);
        fix.setLocationType(LocationManager.GPS_PROVIDER.equals(reading.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL);
        Bundle extras = reading.getExtras();
        if (extras != null) {
            fix.setSatellites(extras.getInt("satellites", 0));
        }
        if (option.isNeedAddress()) {
            fillAddress(fix);
        }
        return fix;
    }

    private void fillAddress(AMapLocation fix) {
        try {
            Regions.Place p = Regions.near(fix.getLatitude(), fix.getLongitude());
            if (p == null) {
                return;
            }
            fix.setAddressFields(p.country, p.province, p.city, p.cityCode, p.district, p.adCode, p.formatAddress(), p.street);
        } catch (Throwable e) {
            fix.setError(fix.getErrorCode(), fix.getErrorInfo(), "address lookup failed: " + e);
        }
    }

    private void listenForUpdates() {
        if (!hasPermission()) {
            return;
        }
        final LocationManager lm = locationManager();
        if (lm == null) {
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    deliver(fromReading(location));
                }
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
        for (String p : providers()) {
            try {
                lm.requestLocationUpdates(p, option.getInterval(), 0f, updates, handler.getLooper());
            } catch (Throwable ignored) {
            }
        }
    }
}

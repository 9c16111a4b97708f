package com.tencent.mobileqq.app.soso;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.geolocation.TencentPoi;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's location, through Android's location manager: the last fix of a provider, or the next
 * one, named by the geocoder (its address, the place as its name, the places near it as POIs).
 * The listener hears error 0 and the location, or an error code: no provider or no permission,
 * no fix in time.
 */
public class SosoInterface {
    public static final int ERR_NONE = 0, ERR_NO_PROVIDER = 1, ERR_TIMEOUT = 2;
    /** How long a fix is waited for (ms). */
    static final long TIMEOUT = 15000L;
    private static Geocoder geocoder;

    public static class SosoLocation {
        public double latitude, longitude;
        public String address = "", name = "";
        /** Indoor positions: the watch's locations have none, so the floor stays "1000" (none). */
        public String buildingId = "", indoorBuildingId = "", buildingName = "", floor = "1000";
        /** The places near it (TencentPoi). */
        public List poiList = new ArrayList();
    }

    public static class SosoLbsInfo {
        public final SosoLocation location = new SosoLocation();
    }

    public abstract static class OnLocationListener {
        public final int level;
        public final boolean askGPS, reqLocation, goonListener, isLowerFilter;
        /** A fix at most this old (ms) is taken as it is. */
        public final long maxCacheInterval;
        public final String tag;

        public OnLocationListener(int level, boolean askGPS, boolean reqLocation, long maxCacheInterval, boolean goonListener,
                boolean isLowerFilter, String tag) {
            this.level = level;
            this.askGPS = askGPS;
            this.reqLocation = reqLocation;
            this.maxCacheInterval = maxCacheInterval;
            this.goonListener = goonListener;
            this.isLowerFilter = isLowerFilter;
            this.tag = tag;
        }

        public abstract void onLocationFinish(int errCode, SosoLbsInfo info);
    }

    public static void startLocation(final OnLocationListener listener) {
        final Context context = BaseApplication.getContext();
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final String provider = lm == null ? null
                : listener.askGPS && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            listener.onLocationFinish(ERR_NO_PROVIDER, null);
            return;
        }
        try {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null && System.currentTimeMillis() - last.getTime() <= Math.max(listener.maxCacheInterval, TIMEOUT)) {
                finish(listener, last);
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            final LocationListener once = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lm.removeUpdates(this);
                    main.removeCallbacksAndMessages(listener);
                    finish(listener, location);
                }
            };
            lm.requestLocationUpdates(provider, 0L, 0f, once, Looper.getMainLooper());
            main.postAtTime(new Runnable() {
                @Override
                public void run() {
                    lm.removeUpdates(once);
                    listener.onLocationFinish(ERR_TIMEOUT, null);
                }
            }, listener, android.os.SystemClock.uptimeMillis() + TIMEOUT);
        } catch (SecurityException e) {
            QLog.w("SosoInterface", 1, listener.tag + ": " + e);
            listener.onLocationFinish(ERR_NO_PROVIDER, null);
        }
    }

    /** The app's one geocoder. */
    static synchronized Geocoder geocoder() {
        if (geocoder == null) {
            geocoder = new Geocoder(BaseApplication.getContext());
        }
        return geocoder;
    }

    /** Names the fix off the main thread, then tells the listener. */
    private static void finish(final OnLocationListener listener, final Location location) {
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                SosoLbsInfo info = new SosoLbsInfo();
                info.location.latitude = location.getLatitude();
                info.location.longitude = location.getLongitude();
                try {
                    List<Address> found = geocoder().getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                    for (int i = 0; found != null && i < found.size(); i++) {
                        final Address a = found.get(i);
                        if (i == 0) {
                            info.location.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                            info.location.name = a.getFeatureName() == null ? "" : a.getFeatureName();
                        }
                        if (a.getFeatureName() != null) {
                            info.location.poiList.add(new TencentPoi() {
                                @Override
                                public String getName() {
                                    return a.getFeatureName();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    QLog.w("SosoInterface", 1, listener.tag + " no address: " + e);
                }
                listener.onLocationFinish(ERR_NONE, info);
            }
        });
    }
}

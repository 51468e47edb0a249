// Stand-in for the AMap SDK's LocationManagerProxy: locates with the platform LocationManager's
// last known location (network, else GPS) and delivers an AMapLocation, with the area code of the
// nearest known place, to each requesting listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocationManagerProxy {

    // One request per listener, whichever proxy made it.
    private static final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

    private final Context context;
    private boolean gpsEnable = true;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * Replaces the listener's request. The first fix is posted at once; with minTime > 0 another
     * follows every minTime ms until removeUpdates, otherwise the request ends after one.
     * minDistance is not applied.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        Request request = new Request(this, provider, minTime, listener);
        requests.put(listener, request);
        request.handler.post(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            request.handler.removeCallbacks(request);
        }
    }

    public void setGpsEnable(boolean enable) {
        this.gpsEnable = enable;
    }

    /** Ends every request made through this proxy. */
    public void destroy() {
        Iterator<Request> it = requests.values().iterator();
        while (it.hasNext()) {
            Request request = it.next();
            if (request.owner == this) {
                request.handler.removeCallbacks(request);
                it.remove();
            }
        }
    }

    private AMapLocation locate(String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (fix == null && (gpsEnable || LocationManager.GPS_PROVIDER.equals(provider))) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            return new AMapLocation(provider, AMapLocException.ERROR_CODE_NO_PERMISSION, e.getMessage());
        }
        if (fix == null) {
            return new AMapLocation(provider, AMapLocException.ERROR_CODE_NO_FIX, "no location fix");
        }
        return new AMapLocation(fix, PlaceTable.nearest(fix.getLatitude(), fix.getLongitude()).adcode);
    }

    private static final class Request implements Runnable {

        final LocationManagerProxy owner;
        final String provider;
        final long minTime;
        final AMapLocationListener listener;
        final Handler handler = new Handler(Looper.getMainLooper());

        Request(LocationManagerProxy owner, String provider, long minTime, AMapLocationListener listener) {
            this.owner = owner;
            this.provider = provider;
            this.minTime = minTime;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (requests.get(listener) != this) {
                return;
            }
            if (minTime > 0) {
                handler.postDelayed(this, minTime);
            } else {
                requests.remove(listener);
            }
            listener.onLocationChanged(owner.locate(provider));
        }
    }
}

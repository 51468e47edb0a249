/*
 * Wraps AMap's network location request so that callers receive the result through the small
 * OnLocationChangedListener interface instead of the full AMapLocationListener.
 * requestLocationData registers an AMapLocationListenerImpl, which forwards every AMapLocation,
 * successful or not, to that listener. The Android Location and provider-status callbacks are left
 * empty. RequestGeolocation and RequestGeolocationCallBack only declare callback shapes and are
 * not used in this file.
 */
package com.ralrevan.amap.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

public class LocationUtil {

    public interface RequestGeolocation {
        void onComplete(double latitude, double longitude, RequestGeolocationCallBack callback);
    }

    public interface RequestGeolocationCallBack {
        void callback(long id, String addr);
    }

    public interface OnLocationChangedListener {

        void onLocationChanged(AMapLocation amapLocation);
    }

    /**
     * 请求一次网络定位，结果回调给 listener
     * @param context
     * @param listener
     */
    public static void requestLocationData(Context context, OnLocationChangedListener listener) {

        LocationManagerProxy locationManagerProxy = LocationManagerProxy.getInstance(context);
        // Each call registers a new adapter and keeps no reference to it, so this code cannot
        // later hand it to removeUpdates.
        locationManagerProxy.requestLocationData(
                LocationProviderProxy.AMapNetwork, -1, 0, new AMapLocationListenerImpl(listener));
    }

    public static class AMapLocationListenerImpl implements AMapLocationListener {

        private OnLocationChangedListener listener;

        public AMapLocationListenerImpl(OnLocationChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String name, int status, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String name) {

        }

        @Override
        public void onProviderDisabled(String name) {

        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            // With a null listener, each fix is dropped. The AMapLocation is passed on without any
            // check of its error code, so receivers must check getAMapException themselves.
            if (listener != null) {
                listener.onLocationChanged(amapLocation);
            }

        }
    }

}

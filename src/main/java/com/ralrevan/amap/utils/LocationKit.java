/*
 * Keeps one process-wide position fix taken from AMap's network location provider. LocationKit is
 * a lazily built singleton whose first construction creates the static Location using the
 * application context. Location asks for network updates as soon as it is built. Its inner
 * listener stores the first error-free fix in latitude and longitude, then removes itself and
 * drops the manager. request() registers for another fix and rebuilds the manager if that teardown
 * has happened. Until a fix arrives, the getters return 0.0.
 */
package com.ralrevan.amap.utils;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.ralrevan.base.Application;

public class LocationKit {

    private static LocationKit instance;
    /**
     * Static and built only once, so every LocationKit shares the same Location even if the
     * constructor runs again.
     */
    private static Location location;

    private LocationKit() {
        if (location == null) {
            location = new Location(Application.getInstance().getApplicationContext(), 60 * 1000);
        }
    }

    public static LocationKit getInstance() {
        if (instance == null) {
            instance = new LocationKit();
        }
        return instance;
    }


    public Location getLocation() {
        return location;
    }

    public static class Location {

        private LocationManagerProxy mAMapLocationManager;

        private Context context;
        private double latitude;
        private double longitude;
        private AMap locationListener;
        public Location(Context context, long interval) {
            this.context = context;
            locationListener = new AMap();

            // 单次网络定位（minTime 为 -1），不使用 GPS
            mAMapLocationManager = LocationManagerProxy.getInstance(context);
            mAMapLocationManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, -1, 10, locationListener);
            // GPS is switched off after this first request is registered; request() switches it
            // off before requesting when it has to rebuild the manager.
            mAMapLocationManager.setGpsEnable(false);
        }

        public Location request() {
            // The manager is null only after destroyAMapLocationListener has run, which the
            // listener does after a good fix.
            if (mAMapLocationManager == null) {
                mAMapLocationManager = LocationManagerProxy.getInstance(context);
                mAMapLocationManager.setGpsEnable(false);
            }
            mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
                    -1, 10, locationListener);
            return this;
        }

        // 移除定位监听，之后需通过 request() 重新定位
        public void destroyAMapLocationListener() {

            // 删除定位更新数据
            mAMapLocationManager.removeUpdates(locationListener);
            // Cleared so that request() knows it must fetch a new manager.
            mAMapLocationManager = null;
        }


        /**
         * Returns 0.0 until the first successful fix is stored.
         */
        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }


        class AMap implements AMapLocationListener {

            @Override
            public void onLocationChanged(android.location.Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means the fix succeeded. A failed fix leaves the previous
                // coordinates in place and keeps the listener registered for another try.
                if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {

                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    // Stops updates after one good fix, so any later position needs request().
                    destroyAMapLocationListener();
                }
            }
        }
    }


}

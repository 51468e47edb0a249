/*
 * Extends the AMap library's AMapUtils so its static helpers are reachable through this class, and
 * adds shortcuts that place a marker and open its info window in one call.
 */
package com.ralrevan.amap.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMapUtils extends com.amap.api.maps.AMapUtils {

    /**
     * 返回半径，暂未实现，始终返回 0
     * @param projection
     * @param centerLatLng
     * @return
     */
    public static float calculateRadius(Projection projection, LatLng centerLatLng) {
        return 0;
    }

    public static Marker addMarker(AMap aMap, LatLng latLng, BitmapDescriptor icon) {
        // Passes a null title and snippet; the info window is still opened.
        return AMapUtils.addMarker(aMap, latLng, icon, null, null);
    }

    public static Marker addMarker(AMap aMap, LatLng latLng, BitmapDescriptor icon, String title, String snippet) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(icon);
        markerOptions.title(title);
        markerOptions.snippet(snippet);

        Marker marker = aMap.addMarker(markerOptions);
        // Opens the info window at once, so the marker appears with its popup already showing.
        marker.showInfoWindow();

        return marker;
    }
}

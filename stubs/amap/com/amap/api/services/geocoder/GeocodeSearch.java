// Stand-in for the AMap SDK's GeocodeSearch: reverse geocoding over the stand-in's place table
// (nearest place within the radius), answered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

public class GeocodeSearch {

    /** AMap (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** rCode PlaceTable.CODE_SUCCESS, or CODE_NO_RESULT with an empty address when nothing is in range. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PlaceTable.Place place = PlaceTable.nearest(point.getLatitude(), point.getLongitude());
        final int rCode;
        final RegeocodeAddress address;
        if (place.distanceTo(point.getLatitude(), point.getLongitude()) <= query.getRadius()) {
            String city = place.city.equals(place.province) ? "" : place.city;
            address = new RegeocodeAddress(place.province + city + place.district + place.address, place.province, place.city);
            rCode = PlaceTable.CODE_SUCCESS;
        } else {
            address = new RegeocodeAddress("", "", "");
            rCode = PlaceTable.CODE_NO_RESULT;
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }
}

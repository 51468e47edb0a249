// Stand-in for the AMap SDK's RegeocodeQuery: a point to turn into an address, searched within
// radius metres.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;

    /** latLonType: GeocodeSearch.AMAP; the stand-in converts no other coordinate system. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}

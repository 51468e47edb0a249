// Stand-in for the AMap SDK's Tip: one input suggestion. A place has a point; an area (a district)
// has none.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String name;
    private final String adcode;
    private final LatLonPoint point;

    Tip(String name, String adcode, LatLonPoint point) {
        this.name = name;
        this.adcode = adcode;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    /** Null for an area tip. */
    public LatLonPoint getPoint() {
        return point;
    }
}

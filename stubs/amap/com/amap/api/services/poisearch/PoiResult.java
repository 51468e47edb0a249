// Stand-in for the AMap SDK's PoiResult: one page of a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /** Never null; empty past the last page. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}

// Stand-in for the AMap SDK's PoiItemDetail: the result type of a POI detail search, which nothing
// here asks for, so the stand-in never makes one.
package com.amap.api.services.poisearch;

public class PoiItemDetail {

    private PoiItemDetail() {
    }
}

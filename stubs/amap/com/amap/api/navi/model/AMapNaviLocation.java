// Stand-in for the AMap navigation SDK's AMapNaviLocation: the navigation location passed to
// onLocationChange (a type only; no navigation runs here).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}

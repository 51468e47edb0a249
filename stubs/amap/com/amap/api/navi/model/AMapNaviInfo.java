// Stand-in for the AMap navigation SDK's AMapNaviInfo: the navigation summary passed to
// onNaviInfoUpdated (a type only; no navigation runs here).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}

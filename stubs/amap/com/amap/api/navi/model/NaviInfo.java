// Stand-in for the AMap navigation SDK's NaviInfo: the guidance state passed to onNaviInfoUpdate
// (a type only; no navigation runs here).
package com.amap.api.navi.model;

public class NaviInfo {
}

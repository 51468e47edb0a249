// Stand-in for the AMap place data behind the SDK's search and location services: a small table of
// real places (AMap/GCJ-02 coordinates) in Beijing, Shanghai and Hangzhou, and the result codes
// the stand-in's searches report.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    /**
     * Success is 0 here, whereas the SDK's search callbacks report 1000 for success.
     */
    public static final int CODE_SUCCESS = 0;
    /** The search ran but nothing matched (or nothing lies within the radius). */
    public static final int CODE_NO_RESULT = 1;

    public static final class Place {
        public final String name;
        public final String type;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String adcode;
        public final double latitude;
        public final double longitude;

        Place(String name, String type, String address, String province, String city, String district,
                String adcode, double latitude, double longitude) {
            this.name = name;
            this.type = type;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public float distanceTo(double latitude, double longitude) {
            return AMapUtils.calculateLineDistance(new LatLng(this.latitude, this.longitude), new LatLng(latitude, longitude));
        }

        /** city: empty for anywhere, a city name ("杭州", "杭州市") or an area code (any area of that city). */
        public boolean inCity(String city) {
            if (city == null || city.isEmpty()) {
                return true;
            }
            // A six-digit code matches by its first four digits, so "330106" accepts every
            // Hangzhou place (330102, 330105 and 330106 alike), and a name matches as a prefix, so
            // "杭州" finds "杭州市".
            if (city.matches("\\d{6}")) {
                return adcode.startsWith(city.substring(0, 4));
            }
            return this.city.startsWith(city);
        }

        public PoiItem toPoiItem() {
            return new PoiItem(new LatLonPoint(latitude, longitude), name, address);
        }
    }

    private static final String BJ = "北京市";
    private static final String SH = "上海市";
    private static final String ZJ = "浙江省";
    private static final String HZ = "杭州市";

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("天安门", "风景名胜", "东长安街", BJ, BJ, "东城区", "110101", 39.908823, 116.397470),
            new Place("北京站", "交通设施服务", "毛家湾胡同甲13号", BJ, BJ, "东城区", "110101", 39.902842, 116.427287),
            new Place("王府井百货大楼", "购物服务", "王府井大街255号", BJ, BJ, "东城区", "110101", 39.914226, 116.410886),
            new Place("北京西站", "交通设施服务", "莲花池东路118号", BJ, BJ, "丰台区", "110106", 39.894912, 116.322056),
            new Place("国家图书馆", "科教文化服务", "中关村南大街33号", BJ, BJ, "海淀区", "110108", 39.943556, 116.325198),
            new Place("北京大学", "科教文化服务", "颐和园路5号", BJ, BJ, "海淀区", "110108", 39.992806, 116.310905),
            new Place("上海火车站", "交通设施服务", "秣陵路303号", SH, SH, "静安区", "310106", 31.249574, 121.455708),
            new Place("东方明珠广播电视塔", "风景名胜", "世纪大道1号", SH, SH, "浦东新区", "310115", 31.239691, 121.499763),
            new Place("上海博物馆", "科教文化服务", "人民大道201号", SH, SH, "黄浦区", "310101", 31.228432, 121.475524),
            new Place("上海市第一百货商店", "购物服务", "南京东路830号", SH, SH, "黄浦区", "310101", 31.235720, 121.474660),
            new Place("上海虹桥站", "交通设施服务", "申贵路1500号", SH, SH, "闵行区", "310112", 31.194062, 121.320238),
            new Place("杭州东站", "交通设施服务", "天城路1号", ZJ, HZ, "上城区", "330102", 30.290851, 120.212851),
            new Place("杭州站", "交通设施服务", "环城东路1号", ZJ, HZ, "上城区", "330102", 30.243847, 120.182466),
            new Place("浙江大学(玉泉校区)", "科教文化服务", "浙大路38号", ZJ, HZ, "西湖区", "330106", 30.263650, 120.123400),
            new Place("断桥残雪", "风景名胜", "北山街", ZJ, HZ, "西湖区", "330106", 30.258810, 120.152150),
            new Place("断桥残雪(公交站)", "交通设施服务", "北山街", ZJ, HZ, "西湖区", "330106", 30.259440, 120.152440),
            new Place("云水光中", "餐饮服务", "北山街", ZJ, HZ, "西湖区", "330106", 30.259090, 120.152730),
            new Place("黄龙体育中心", "体育休闲服务", "黄龙路1号", ZJ, HZ, "西湖区", "330106", 30.269230, 120.137410),
            new Place("杭州大厦", "购物服务", "武林广场1号", ZJ, HZ, "拱墅区", "330105", 30.275960, 120.164750)));

    private PlaceTable() {
    }

    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        for (Place place : PLACES) {
            if (nearest == null || place.distanceTo(latitude, longitude) < nearest.distanceTo(latitude, longitude)) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** The places within radius metres, nearest first. */
    public static List<Place> around(final double latitude, final double longitude, double radius) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            if (place.distanceTo(latitude, longitude) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(a.distanceTo(latitude, longitude), b.distanceTo(latitude, longitude));
            }
        });
        return found;
    }
}

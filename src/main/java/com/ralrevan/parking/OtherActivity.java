/*
 * Lets the user pick a spot on an AMap map and post a warning for it to the server. The
 * camera-change listener keeps a marker at the screen centre. When the camera stops, a
 * reverse-geocode query for the marker fills the address button. Location fixes come through
 * activate and onLocationChanged; each good fix recentres the camera and records the area code
 * that SearchActivity reads. Picking an address in SearchActivity (request 1) moves the camera
 * there, and a successful post opens WarningActivity (request 0), whose return closes this screen.
 */
package com.ralrevan.parking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.base.widget.AlertDialog;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.amap.PositionEntity;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.model.Warning;
import com.loopj.android.http.RequestParams;

public class OtherActivity extends SwipeBackActivity implements AMapLocationListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener {

    @Inject(R.id.left_button)
    ImageView left_button;

    @Inject(R.id.title)
    TextView title;

    @Inject(R.id.map)
    private MapView mapView;

    @Inject(R.id.searchButtn)
    private TextView searchButton;

    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;

    private GeocodeSearch mGeocodeSearch;
    private AMap aMap;
    /**
     * Read once when the activity is constructed. doWarning sends its member ID, so a member must
     * already be stored before this screen opens.
     */
    private Member member = PreferenceUtils.readObject(Member.class);
    /**
     * Centre marker whose position is what gets reverse-geocoded and posted, so it has to follow
     * the camera target.
     */
    private Marker mPositionMark;
    private UiSettings mUiSettings;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_fbyj);
        // Must run after setContentView so the annotated views exist to be bound; title and
        // left_button are used right after.
        ViewUtils.inject(this);
        title.setText("发布预警");
        left_button.setImageResource(R.drawable.arrow_left);
        left_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        new AlertDialog(this)
                .setMsg("发现交警罚单，点击右下方“发布”按钮告诉周边的人。\n\r共享，也是为了以后的收获").setCancelable(false)
                .setNegativeButton("我知道了").show();

        // MapView needs the saved-state bundle before getMap is called; the lifecycle overrides
        // below pass on the rest of its lifecycle.
        mapView.onCreate(bundle);
        aMap = mapView.getMap();

        // 地理位置查询
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        // 移动到当前位置
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            public void onMapLoaded() {

                // Zooms to 18 around whatever the camera already shows, then asks for a fix; a
                // later fix recentres while keeping this zoom.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, 18));

                mAMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());

                // Results go to onLocationChanged(AMapLocation), the same callback activate uses,
                // and this assignment shares the mAMapLocationManager field with activate and
                // deactivate.
                mAMapLocationManager.requestLocationData("lbs", -1, 10, OtherActivity.this);
            }
        });

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.setFlat(true);// 将Marker设置为贴地显示
        // The initial (0, 0) position is replaced by the camera target on the first
        // onCameraChange.
        markerOption.position(new LatLng(0, 0));
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_mark)));
        mPositionMark = aMap.addMarker(markerOption);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition position) {

                // Enforces a floor of zoom 17: a move ending at zoom 15 re-moves the camera to the
                // same target at 17, while 17 or more is left alone.
                if (aMap.getCameraPosition().zoom < 17)
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position.target, 17));

                // Queries the marker rather than position.target; both agree because
                // onCameraChange has already moved the marker there. 200 is the search radius in
                // metres, and the answer arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mPositionMark.getPosition().latitude,
                        mPositionMark.getPosition().longitude), 200, GeocodeSearch.AMAP);
                mGeocodeSearch.getFromLocationAsyn(query);
            }

            @Override
            public void onCameraChange(CameraPosition position) {

                // Runs on every camera step, keeping the marker pinned to the centre; setToTop
                // keeps it drawn above other markers.
                mPositionMark.setPosition(position.target);
                mPositionMark.setToTop();
            }
        });

        if (mUiSettings == null)
            mUiSettings = aMap.getUiSettings();

        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my_location));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(20, 37, 138, 214));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        // With this source set, enabling the location layer on the next line makes the map call
        // activate, and turning it off calls deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行onResume方法
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行onPause方法
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行map.onSaveInstanceState
        // (outState)方法，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }

    /**
     * Empty callbacks from the platform location-listener interface; fixes are handled only by the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {

        // Error code 0 marks a good fix. Null or failing fixes are ignored and updates keep
        // coming.
        if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {

            double geoLat = aLocation.getLatitude();
            double geoLng = aLocation.getLongitude();

            // Stored globally so SearchActivity can scope its input tips to this area.
            Contants.adCode = aLocation.getAdCode();

            // Recentres at the current zoom. The camera move repositions the marker, and when it
            // ends a reverse geocode runs for the new spot.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoLat, geoLng), aMap.getCameraPosition().zoom));
            // Stops after the first good fix and releases the manager, so a later deactivate()
            // has nothing left to release.
            mAMapLocationManager.removeUpdates(this);// 删除定位请求
            mAMapLocationManager.destroy();
            mAMapLocationManager = null;// 释放资源

            // mListener is null once deactivate has run, so the blue dot is only updated while the
            // location layer is active.
            if (mListener != null)
                mListener.onLocationChanged(aLocation);
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rcode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        // A failed search (no network) gives no result and leaves the address shown.
        if (result == null || result.getRegeocodeAddress() == null) {
            return;
        }

        // Province and city are stripped from the formatted address, shortening e.g. "Province
        // City District Road 1" to "District Road 1".
        String province = result.getRegeocodeAddress().getProvince();
        String city = result.getRegeocodeAddress().getCity();
        searchButton.setText(result.getRegeocodeAddress().getFormatAddress().replace(province, "").replace(city, ""));
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Kept so onLocationChanged can feed each good fix to the map's location layer.
        mListener = listener;
        mAMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());
        mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
    }

    @Override
    public void deactivate() {
        mListener = null;
        // The null check is needed because onLocationChanged releases and nulls the manager after
        // the first good fix.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @OnClick(R.id.searchButtn)
    private void search(View v) {

        // Request code 1 routes the chosen PositionEntity back to onActivityResult. The hint extra
        // replaces SearchActivity's default prompt.
        Intent intent = new Intent(OtherActivity.this, SearchActivity.class);
        intent.putExtra("hint", "您看到的罚抄地点在哪儿");
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.fabuButtn)
    private void doWarning(View v) {

        // Posts the marker's coordinates with whatever address the button shows at that moment,
        // either a search pick or the latest reverse-geocode text.
        RequestParams params = new RequestParams();
        params.put("memberID", member.getMemberID());
        params.put("latitude", mPositionMark.getPosition().latitude);
        params.put("longitude", mPositionMark.getPosition().longitude);
        params.put("address", searchButton.getText().toString());

        HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.warning.doWarning)), params,
                new HttpUtil.OnLoadSuccessListener<Warning>() {

                    @Override
                    public TypeReference<Warning> getTypeReference() {
                        return new TypeReference<Warning>() {
                        };
                    }

                    @Override
                    public void onSuccess(String msg, Warning warning) {
                        // Request code 0 makes onActivityResult close this screen when
                        // WarningActivity returns, whatever its result code.
                        Intent intent = new Intent(OtherActivity.this, WarningActivity.class);
                        intent.putExtra("warning", warning);
                        OtherActivity.this.startActivityForResult(intent, 0);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the search carries the entity extra, so a cancelled search
        // changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PositionEntity entity = (PositionEntity) data.getSerializableExtra("entity");
            // This text holds until the camera animation ends; the reverse geocode of the new
            // centre then replaces it.
            searchButton.setText(entity.address);
            LatLng latLng = new LatLng(entity.latitue, entity.longitude);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
        }else if (requestCode == 0){
            this.finish();
        }
    }

}

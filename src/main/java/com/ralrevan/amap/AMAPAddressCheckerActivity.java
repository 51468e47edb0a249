/*
 * Lets the user pick a place by panning a map under a fixed center marker, and returns that place
 * to the calling activity. Location fixes and touch-driven pans each start a search for points of
 * interest within 100 of a point, and pulling up the list loads further pages into the same
 * adapter. The confirm button reverse-geocodes the camera target and finishes with its latitude,
 * longitude and formatted address. Shared state ties these together: isPoiSearch is raised by a
 * map touch and consumed when the camera stops, page counts loaded pages, and inited stays false
 * until the first search has started, blocking confirmation.
 */
package com.ralrevan.amap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrevan.amap.adapter.PoiAdapter;

import java.util.ArrayList;
import java.util.List;

public class AMAPAddressCheckerActivity extends Activity implements
        LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;

    private TextView rightButton;
    private PullToRefreshListView listView;
    private Marker centerMarker;
    private PoiAdapter adapter;
    /**
     * Reused by every roundPoiSearch once created, while onRefresh builds its own query for each
     * page.
     */
    private PoiSearch.Query query;
    /**
     * Set by any map touch and cleared when the next camera move finishes, so only pans that
     * follow a touch trigger a new nearby search.
     */
    private boolean isPoiSearch;
    /**
     * Becomes true on the first roundPoiSearch; until then the confirm button only shows a wait
     * dialog.
     */
    private boolean inited = false;
    /**
     * Page counter for pull-up loading: roundPoiSearch resets it to 0 and each onRefresh
     * increments it first, so the first pull asks for page 1, the next for page 2.
     */
    private int page ;
    // POI搜索类别
    private final String queryString = "餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|商务住宅|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mapView = (MapView) findViewById(R.id.map);
        listView = (PullToRefreshListView) findViewById(R.id.address_list);
        rightButton = (TextView) findViewById(R.id.rBtn);
        // The MapView lifecycle call comes before init(), which calls getMap() on it.
        mapView.onCreate(savedInstanceState);
        init();
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // setUpMap runs once the zoom-to-18 animation ends, or is cancelled by a touch on the map.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.animateCamera(CameraUpdateFactory.zoomTo(18), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    setUpMap();
                }

                @Override
                public void onCancel() {
                    setUpMap();
                }
            });
        }
        if (adapter == null) {
            // Tapping a list item flies the camera to it at zoom 18; if no map touch raised
            // isPoiSearch, the move only shifts the marker and leaves the list as it is.
            adapter = new PoiAdapter(this,new PoiAdapter.OnClickListener() {
                @Override
                public void onClick(PoiItem item) {
                    LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                }
            });
        }
        // Pull-from-end turns a pull at the bottom of the list into onRefresh, which loads the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // centerMarker exists only after setUpMap, and inited only after a search has
                // begun; until both hold, the user is asked to wait.
                if (centerMarker != null && inited) {
                    // The coordinates are captured before the asynchronous lookup, so the result
                    // uses the center at tap time even if the map moves meanwhile.
                    final double latitude = aMap.getCameraPosition().target.latitude;
                    final double longitude = aMap.getCameraPosition().target.longitude;

                    GeocodeSearch geocodeSearch = new GeocodeSearch(AMAPAddressCheckerActivity.this);
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                            // A failed search (no network) gives no result: the user is told and
                            // may confirm again.
                            if (result == null || result.getRegeocodeAddress() == null) {
                                new AlertDialog.Builder(AMAPAddressCheckerActivity.this)
                                        .setTitle("提示")
                                        .setMessage("地址获取失败，请检查网络后重试")
                                        .setPositiveButton("确定", null)
                                        .show();
                                return;
                            }
                            // Result extras are latitude and longitude as doubles and the
                            // formatted address string; the activity then finishes.
                            Intent intent = new Intent();
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("address", result.getRegeocodeAddress().getFormatAddress());
                            AMAPAddressCheckerActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

                        }
                    });

                    // Reverse geocoding of the captured point with radius 100 and
                    // GeocodeSearch.AMAP as the coordinate type.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 100f, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                }else {
                    new AlertDialog.Builder(AMAPAddressCheckerActivity.this)
                            .setTitle("提示")
                            .setMessage("请等待地图加载完成")
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Runs after the initial zoom animation ends or is cancelled; it registers this activity
        // as the location source, turns off zoom and rotate gestures, and creates the center
        // marker.
        UiSettings mUiSettings = aMap.getUiSettings();
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位图层
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);

        // zIndex 999 keeps the marker drawn above others; it starts at the camera target, and both
        // camera callbacks keep it there.
        centerMarker = aMap.addMarker(new MarkerOptions().position(aMap.getCameraPosition().target)
                .zIndex(999)
                .icon(BitmapDescriptorFactory.defaultMarker()));

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                centerMarker.setPosition(aMap.getCameraPosition().target);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                centerMarker.setPosition(aMap.getCameraPosition().target);
                // Example: a drag sets isPoiSearch in onTouch, so when it stops the list is
                // rebuilt around the new center and the flag is cleared; a later programmatic move
                // with the flag false starts no search.
                if (isPoiSearch) {
                    isPoiSearch = false;
                    roundPoiSearch(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude);
                }
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isPoiSearch = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate() stops location updates and releases the location manager when the activity
        // pauses.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void toBack(View view) {
        finish();
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix both moves the my-location dot and starts a new nearby search at the fix,
        // replacing the list; once deactivate has cleared mListener, fixes are ignored.
        if (mListener != null && aMapLocation != null) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            roundPoiSearch(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            // The manager is created lazily and then requests network-provider updates with this
            // activity as the listener.
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
        }
        mAMapLocationManager.requestLocationData(
                LocationProviderProxy.AMapNetwork, -1, 10, this);
    }

    @Override
    public void deactivate() {
        // Clearing mListener stops onLocationChanged from forwarding any late fix; the manager is
        // destroyed and dropped, so the next activate creates a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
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


    /**
     * Starts a fresh first-page search within 100 of the given point: it marks inited, resets
     * page, re-enables pull loading that an empty page may have disabled, and clears the list
     * through onRefreshComplete(null) before the asynchronous search refills it.
     */
    private void roundPoiSearch(double latitude,double longitude) {
        this.inited = true;
        page=0;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (query == null) {
            // Created once with page size 20 and the category filter, then reused for every fresh
            // search.
            query = new PoiSearch.Query("", queryString, "");
            query.setPageSize(20);
        }
        PoiSearch search = new PoiSearch(this, query);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 100));
        search.setOnPoiSearchListener(this);
        onRefreshComplete(null);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int resultCode) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
            // A failed search (no network) gives no result: the pull ends and may be tried again.
            if (poiResult == null) {
                listView.onRefreshComplete();
                return;
            }
            // An empty page ends paging: pull loading is disabled until the next roundPoiSearch
            // re-enables it. A non-empty page is appended, so pages of 20, 20 and 7 items leave 47
            // rows, and a further pull returning none disables pulling.
            ArrayList<PoiItem> items = poiResult.getPois();
            if (null == items || items.isEmpty()){
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }else {
                onRefreshComplete(items);
            }

    }

    /**
     * Null or empty clears the adapter, anything else appends; either way the list is redrawn and
     * any pull indicator is stopped.
     */
    private void onRefreshComplete(List<PoiItem> results) {
        if (null == results || results.isEmpty()) {
            adapter.clear();
        } else {
            adapter.addItems(results);
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each page uses a new query of size 20 with the incremented page number, bounded around
        // the current camera target, which differs from the first page's point if the map moved
        // without a touch, such as after a list tap.
        PoiSearch.Query query = new PoiSearch.Query("", queryString, "");
        query.setPageSize(20);
        page++;
        query.setPageNum(page);
        PoiSearch search = new PoiSearch(this, query);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude), 100));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }
}

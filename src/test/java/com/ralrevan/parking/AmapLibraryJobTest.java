package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrevan.amap.AMAPAddressCheckerActivity;
import com.ralrevan.amap.TTSController;
import com.ralrevan.amap.utils.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 20: the amap library as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class AmapLibraryJobTest {

    /** Near 杭州大厦 (a shopping place in the AMap stand-in's table). */
    static final double LATITUDE = 30.2759, LONGITUDE = 120.1648;

    /** Opens the checker from a caller's activity with the device at the given spot. */
    private static AMAPAddressCheckerActivity openChecker(double latitude, double longitude) {
        AppDriver.setDeviceLocation(latitude, longitude);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, AMAPAddressCheckerActivity.class), 1);
        return Robolectric.buildActivity(AMAPAddressCheckerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void job20_pickAnAddressOnTheMap() throws Exception {
        AMAPAddressCheckerActivity checker = openChecker(LATITUDE, LONGITUDE);
        PullToRefreshListView list = (PullToRefreshListView) checker.findViewById(R.id.address_list);
        final ListView rows = list.getRefreshableView();
        AMap map = ((MapView) checker.findViewById(R.id.map)).getMap();
        // the places around the located centre are listed; the first is chosen and the map moves there
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 3));
        assertEquals("杭州大厦\n武林广场1号\n", AppDriver.texts(rows.getChildAt(1)));
        assertEquals(30.27596, map.getCameraPosition().target.latitude, 1e-6);
        // pulling asks for the next page; an empty page ends the paging
        checker.onRefresh(list);
        assertTrue(AppDriver.waitFor(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED));
        // tapping a place moves the map back to it; confirm returns it
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE + 0.001, LONGITUDE), 18));
        rows.getChildAt(1).performClick();
        AppDriver.idle();
        checker.findViewById(R.id.rBtn).performClick();
        AppDriver.idle();
        Intent result = shadowOf(checker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(checker).getResultCode());
        assertEquals(30.27596, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(120.16475, result.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals("浙江省杭州市拱墅区武林广场1号", result.getStringExtra("address"));

        // a one-off fix handed on with its area code
        final AMapLocation[] fix = new AMapLocation[1];
        LocationUtil.requestLocationData(checker, location -> fix[0] = location);
        assertTrue(AppDriver.waitFor(() -> fix[0] != null));
        assertEquals("330105", fix[0].getAdCode());
    }

    /** The location layer brings the map to the device; beside 断桥残雪 several places are listed. */
    @Test
    public void checkerStartsAtTheDeviceAndListsThePlacesAround() throws Exception {
        // 东方明珠: no place of the kinds the checker lists lies within 100 m, so the map stays on the fix
        AMAPAddressCheckerActivity checker = openChecker(31.239691, 121.499763);
        AMap map = ((MapView) checker.findViewById(R.id.map)).getMap();
        assertTrue(AppDriver.waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 31.239691) < 1e-6));
        checker.findViewById(R.id.rBtn).performClick();
        AppDriver.idle();
        Intent result = shadowOf(checker).getResultIntent();
        assertEquals(121.499763, result.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals("上海市浦东新区世纪大道1号", result.getStringExtra("address"));

        ListView rows = ((PullToRefreshListView) openChecker(AppDriver.LATITUDE, AppDriver.LONGITUDE)
                .findViewById(R.id.address_list)).getRefreshableView();
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getCount() == 4));
        assertEquals("云水光中\n北山街\n断桥残雪(公交站)\n北山街\n", AppDriver.texts(rows));
    }

    @Test
    public void ttsSpeaksNavigationEventsButItsAuthIsRefused() {
        com.tencent.bugly.proguard.p.c = true; // Bugly's debug switch: BuglyLog lines reach logcat
        try {
            TTSController.ttsManager = null;
            TTSController tts = TTSController.getInstance(RuntimeEnvironment.getApplication());
            tts.init();
            tts.onArriveDestination(); // not speaking yet: dropped
            tts.startSpeaking();
            tts.onGetNavigationText(1, "前方路口右转");
            tts.onReCalculateRouteForYaw();
            tts.stopSpeaking();
            // speaking again after a stop sets the synthesizer up anew
            tts.startSpeaking();
            tts.onEndEmulatorNavi();
            tts.stopSpeaking();
        } finally {
            com.tencent.bugly.proguard.p.c = false;
        }
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TTSController.TAG)) {
            log.append(item.msg.startsWith("error") ? "error" : item.msg).append('\n');
        }
        assertEquals("auth failed errorMsg=(-301)auth failed: the licence server refuses this key\n"
                + "到达目的地\n前方路口右转\n-201\nerror\n您已偏航\n-201\nerror\n导航结束\n"
                + "auth failed errorMsg=(-301)auth failed: the licence server refuses this key\n-201\nerror\n", log.toString());
    }
}

/*
 * Runs the main parking flows through MainActivity under Robolectric, against AppDriver's backend,
 * which is set up before each test. Members are created with login and placed on the device with
 * useOnDevice, and backend state is read or changed directly through as(member, path, ...). The
 * helpers wait on the UI: answer taps a dialog button, later advances the clock a second per check
 * so that timers and polling fire, startMain waits until the map is centred and an address is
 * shown, park taps the parking button and answers the confirm, and parking waits for the title of
 * the parking state. ParkingRulesTest and SearchJobTest reuse these helpers.
 */
package com.ralrevan.parking;

import static com.ralrevan.parking.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrevan.base.widget.wheel.WheelView;
import com.ralrevan.parking.model.Warning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Jobs 5-8: alert range, start parking, warning polling, stop parking. Each test parks at its own
 * place, as the backend stand-in lives for the whole run (hot areas come from earlier warnings).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobTest {

    @Before
    public void setUp() throws Exception {
        // Each test uses its own phone numbers, so members created by earlier tests in the run do
        // not mix with this test's.
        AppDriver.backend();
    }

    /** Waits for a dialog showing text and taps its button. */
    static void answer(String text, String button) throws Exception {
        // The dialog is looked up again after the wait because the lambda's result is not kept;
        // the message names the missing text if the wait fails.
        assertTrue("no dialog " + text, AppDriver.waitFor(() -> dialog(text) != null));
        tap(dialog(text).getWindow().getDecorView(), button);
    }

    /** Waits for the condition while the clock runs on, a second a step (timers, polling). */
    static boolean later(Callable<Boolean> condition) throws Exception {
        return AppDriver.waitFor(() -> {
            // The clock is advanced before each check, so even the first check already sees a
            // second gone by.
            AppDriver.advance(1000);
            return condition.call();
        });
    }

    static String screen(Activity activity) {
        // Joins the texts of the whole window into one string for contains and matches checks.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    /** Starts the app at the device location and waits until the pin's address is shown. */
    static MainActivity startMain(double latitude, double longitude) throws Exception {
        AppDriver.setDeviceLocation(latitude, longitude);
        MainActivity main = (MainActivity) AppDriver.start();
        TextView search = main.findViewById(R.id.searchBtn);
        // The two conditions are checked together because the text alone would not prove the
        // camera has reached the device location; 1e-6 degrees allows for rounding of the
        // coordinates.
        assertTrue(AppDriver.waitFor(() -> search.getText().length() > 0 && Math.abs(
                main.<com.amap.api.maps.MapView>findViewById(R.id.map).getMap().getCameraPosition().target.latitude - latitude) < 1e-6));
        return main;
    }

    /** Taps 开始预警 and, outside a hot area, answers the confirm dialog. */
    static void park(MainActivity main, String answer) throws Exception {
        main.findViewById(R.id.parking).performClick();
        // answer asserts that this dialog appears, so park only suits places where the confirm is
        // shown; the hot-area test taps the button itself.
        answer("缺少足够多的预警人员", answer);
    }

    static boolean parking(MainActivity main) throws Exception {
        TextView title = main.findViewById(R.id.title);
        // Waits on the title text, which is how the tests tell that the screen has entered the
        // parking state.
        return AppDriver.waitFor(() -> "停车预警中".contentEquals(title.getText()));
    }

    @Test
    public void rangePickIsShownAndSent() throws Exception {
        JSONObject member = login("13770000051");
        useOnDevice(member);
        MainActivity main = startMain(31.249574, 121.455708);
        TextView range = main.findViewById(R.id.jjRound);
        range.performClick();
        // Item 1 of the wheel is the second entry, which the test expects to read 500 metres both
        // on screen and in the stored alertRange.
        Dialog wheel = dialog("预警范围");
        ((WheelView) wheel.findViewById(android.R.id.icon)).setCurrentItem(1);
        tap(wheel.getWindow().getDecorView(), "确定");
        assertFalse(wheel.isShowing());
        assertEquals("500米内预警", range.getText().toString());
        park(main, "继续停车");
        assertTrue(parking(main));
        // Reading the backend record shows the picked range was sent with the parking request, not
        // only displayed.
        assertEquals(500, as(member, "parking/index").getIntValue("alertRange"));
    }

    @Test
    public void startParkingOutsideAHotArea() throws Exception {
        JSONObject member = login("13770000061");
        useOnDevice(member);
        MainActivity main = startMain(39.902842, 116.427287);
        // The first-start hint is dismissed first, so its dialog is gone when park looks for the
        // confirm.
        answer("停好车，点击“开始预警”", "我知道了");
        // Answering 不停车 declines: after idle the backend holds no parking for the member and the
        // screen still offers 停车签到.
        park(main, "不停车");
        AppDriver.idle();
        assertTrue(as(member, "parking/index").isEmpty());
        assertTrue(screen(main).contains("停车签到"));

        park(main, "继续停车");
        assertTrue(parking(main));
        assertTrue(screen(main).contains("取消预警"));
        assertNotNull(dialog("您开启了“停车预警”状态"));
        JSONObject parked = as(member, "parking/index");
        // The stored position matches the device location to 1e-6 degrees, and the address is the
        // one shown for that spot.
        assertEquals(39.902842, parked.getDoubleValue("latitude"), 1e-6);
        assertEquals("东城区毛家湾胡同甲13号", parked.getString("address"));
    }

    /** Issue 7: member A parks, member B publishes nearby on another device, A's polling shows it. */
    @Test
    public void parkedMemberIsWarnedByAnother() throws Exception {
        // Only the first member is put on the device; the other acts only through backend calls.
        useOnDevice(login("13770000071"));
        JSONObject other = login("13770000072");
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        park(main, "继续停车");
        assertTrue(parking(main));
        ListView list = main.findViewById(R.id.warning_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // 0.001 degrees of latitude is about 111 m north of the parked spot, close enough that the
        // test expects the poll to pick it up.
        as(other, "warning/doWarning", "latitude", AppDriver.LATITUDE + 0.001, "longitude", AppDriver.LONGITUDE,
                "address", "北山街");
        // later keeps advancing the clock, so the polling timer fires and fetches the new warning.
        assertTrue(later(() -> list.getChildCount() == 1));
        assertTrue(AppDriver.texts(list).contains("您的车辆附近在抄罚单，请快速移车"));
        assertNotNull(dialog("您收到预警信息了"));

        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        AppDriver.idle();
        // The adapter count is checked, so a row that is only hidden would still fail the
        // assertion.
        assertEquals(0, list.getAdapter().getCount());
        // later polls still hide it and show the next one
        int next = as(other, "warning/doWarning", "latitude", AppDriver.LATITUDE, "longitude", AppDriver.LONGITUDE + 0.001,
                "address", "北山街").getIntValue("id");
        // The deleted warning's id stays removed across polls, so only the new warning comes back
        // and its id must match the one published.
        assertTrue(later(() -> list.getAdapter().getCount() == 1));
        assertEquals(next, ((Warning) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void stopParkingShowsItsWarnings() throws Exception {
        JSONObject member = login("13770000081");
        JSONObject other = login("13770000082");
        // The parking and both warnings exist before the app starts, so the main screen opens
        // already in the parking state.
        as(member, "parking/doParking", "latitude", 39.943556, "longitude", 116.325198, "address", "中关村南大街",
                "alertRange", 800);
        for (int i = 0; i < 2; i++) {
            // The second warning sits 0.002 degrees east, about 170 m at this latitude, well
            // inside the 800 m range.
            as(other, "warning/doWarning", "latitude", 39.943556, "longitude", 116.325198 + i * 0.002, "address", "中关村");
        }
        useOnDevice(member);
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        assertTrue(parking(main));
        main.findViewById(R.id.stopParking).performClick();
        // The stop screen is followed only once its start has been recorded on main.
        assertTrue(AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity stop = AppDriver.follow(main);
        PullToRefreshListView list = stop.findViewById(R.id.list);
        // The refreshable view's adapter also counts header and footer views, so more than 2 means
        // the two warnings have arrived.
        assertTrue(AppDriver.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 2));
        String shown = screen(stop);
        // The parking was made moments earlier, so its duration shows 0 hours and 0 minutes.
        assertTrue(shown, shown.contains("总共0小时0分钟 有 2 次抄罚预警"));
        // (?s) lets .* cross line breaks; the pattern expects the publisher's phone, then a line
        // with an HH:mm:ss time, then the next warning's phone.
        assertTrue(shown, shown.matches("(?s).*13770000082\n在\\d\\d:\\d\\d:\\d\\d发布抄罚预警\n13770000082\n.*"));
        assertTrue(as(member, "parking/index").isEmpty());
        stop.findViewById(R.id.back_rezi).performClick();
        // Robolectric does not hand the result back by itself, so receiveResult delivers the
        // cancelled result to main, which then shows the not-parking screen.
        shadowOf(main).receiveResult(stop.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.waitFor(() -> screen(main).contains("停车签到")));
    }
}

/*
 * Checks the rules beneath the parking flows, reusing ParkingJobTest's helpers and AppDriver's
 * backend. The areas covered are paging in the pull-to-refresh lists of MyWarningActivity and
 * StopParkingActivity, warnings hidden through Contants.removeIds, the zoom floor and address
 * format of both map screens, and how MainActivity's warning poll starts, stops and announces.
 * Paging is driven by calling the activity's OnRefreshListener2 methods directly, with the list
 * already marked as refreshing. waitingPolls reads the main looper's queue through reflection,
 * counting the messages whose callback is MainActivity's getWarning object, to show how many polls
 * stay scheduled.
 */
package com.ralrevan.parking;

import static com.ralrevan.parking.AppDriver.*;
import static com.ralrevan.parking.ParkingJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.common.collect.Lists;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.parking.adapter.WarningAdapter;
import com.ralrevan.parking.model.FirstStart;
import com.ralrevan.parking.model.Parking;
import com.ralrevan.parking.model.Warning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The rules jobs 3 and 5-10 rest on: paging, removed warnings, the map's zoom and address, parking branches. */
@RunWith(RobolectricTestRunner.class)
public class ParkingRulesTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
    }

    private static int rows(PullToRefreshListView list) {
        // The refreshable view's adapter wraps the rows with header and footer views, so the
        // wrapped adapter gives the row count alone.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** A pull as the library makes it: the list refreshes until the activity's reply completes it. */
    private static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // Waits for any earlier refresh to end, so each pull's result is measured on its own.
        assertTrue(AppDriver.waitFor(() -> !list.isRefreshing()));
        // The list is put in the refreshing state first, so the final wait ends only when the
        // activity's reply completes it.
        list.setRefreshing(false);
        @SuppressWarnings("unchecked")
        OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) list.getContext();
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
        assertTrue(AppDriver.waitFor(() -> !list.isRefreshing()));
    }

    /** Pull down reloads (page 0, answered as page 1, which clears), pull up appends the next page. */
    private static void pages(Activity activity, int first, int all) throws Exception {
        PullToRefreshListView list = activity.findViewById(R.id.list);
        pull(list, true);
        // Mode BOTH after the first page means more can be pulled up; 11 rows, one short of a
        // second full page of 10, switch it to PULL_FROM_START.
        assertEquals(first + " " + Mode.BOTH, rows(list) + " " + list.getMode());
        pull(list, false);
        assertEquals(all + " " + Mode.PULL_FROM_START, rows(list) + " " + list.getMode());
        // Pulling down again shows that the first page replaces the list rather than adding to it:
        // 11 rows fall back to 10.
        pull(list, true);
        assertEquals(first, rows(list));
    }

    @Test
    public void pagingAndItsFirstPageClearing() throws Exception {
        JSONObject parked = login("13770000111");
        JSONObject me = login("13770000112");
        // The parked member's 800 m range covers the very spot where the other member publishes,
        // so each of those warnings counts for this parking.
        JSONObject parking = as(parked, "parking/doParking", "latitude", 31.228432, "longitude", 121.475524,
                "address", "人民大道", "alertRange", 800);
        useOnDevice(me);
        // Built directly rather than through a tap, so it shows what the backend holds at that
        // moment: no warnings yet.
        Activity mine = Robolectric.buildActivity(MyWarningActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> screen(mine).contains("您总共发布了0条预警消息")));
        assertTrue(screen(mine).contains("您还没有发布过预警"));

        // 11 warnings is one more than a page of 10, so a second page exists.
        for (int i = 0; i < 11; i++) {
            as(me, "warning/doWarning", "latitude", 31.228432, "longitude", 121.475524, "address", "人民大道" + i);
        }
        pages(mine, 10, 11);
        offline(mine, 10);
        // offline leaves APIHelper pointed at a closed port, so backend() runs before the next
        // requests.
        AppDriver.backend();
        // The total and the empty hint reflect all 11 warnings, checked after the offline pull
        // kept the rows.
        assertTrue(screen(mine).contains("您总共发布了11条预警消息"));
        assertFalse(screen(mine).contains("您还没有发布过预警"));

        // the warnings that reached the parked member, after it stopped
        useOnDevice(parked);
        // The reply to stopParking is turned into a Parking and passed as the "parking" extra,
        // since the screen is opened directly.
        Parking stopped = as(parked, "parking/stopParking", "id", parking.get("id")).toJavaObject(Parking.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopParkingActivity.class).putExtra("parking", stopped);
        Activity stop = Robolectric.buildActivity(StopParkingActivity.class, intent).setup().get();
        // All 11 warnings fell inside the range of the stopped parking, so its count names them
        // all.
        assertTrue(screen(stop).contains("有 11 次抄罚预警"));
        pages(stop, 10, 11);
        offline(stop, 10);
    }

    /** With the server out of reach a pull still ends, and the rows stay. */
    private static void offline(Activity activity, int rows) throws Exception {
        // Requests go to loopback port 1, where the pull is expected to fail.
        APIHelper.init("http://127.0.0.1:1/");
        PullToRefreshListView list = activity.findViewById(R.id.list);
        pull(list, true);
        // A failed reply must leave the rows already loaded in place.
        assertEquals(rows, rows(list));
    }

    private static Warning warning(int id) {
        Warning warning = new Warning();
        warning.setId(id);
        return warning;
    }

    @Test
    public void removedWarningsStayHidden() {
        // as the process starts (the static outlives Robolectric's per-test application)
        Contants.removeIds = new Contants.SimpleList<>();
        // 9002 is removed before the adapter exists, so the adapter filters it from its first
        // list: 3 warnings give a count of 2.
        Contants.removeIds.add(9002);
        List<Warning> warnings = Lists.newArrayList(warning(9001), warning(9002), warning(9003));
        WarningAdapter adapter = new WarningAdapter(RuntimeEnvironment.getApplication(), warnings);
        assertEquals(2, adapter.getCount());
        // The new list still holds 9002, so 2 warnings count as 1; notifyDataSetChanged follows as
        // it would after a refresh.
        adapter.setWarnings(Lists.newArrayList(warning(9002), warning(9003)));
        adapter.notifyDataSetChanged();
        assertEquals(1, adapter.getCount());

        // the delete button removes its own row
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row 0 is 9003, because 9002 is hidden; its delete button adds 9003 to the removed ids.
        adapter.getView(0, null, parent).findViewById(R.id.deleteButton).performClick();
        assertEquals(0, adapter.getCount());
        // ids are kept in the cache, so a new run (a new list) still knows them
        Contants.SimpleList<Integer> afterRestart = new Contants.SimpleList<>();
        assertTrue(afterRestart.contains(9002) && afterRestart.contains(9003));
        // 9001 was only shown, never removed, so a fresh list must not know it.
        assertFalse(afterRestart.contains(9001));
    }

    private static void moveTo(MapView map, double latitude, double longitude, float zoom) {
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        // idle runs the main-thread work the camera move triggers before the assertions read the
        // zoom and the address.
        AppDriver.idle();
    }

    @Test
    public void zoomStaysAtStreetLevelAndAddressesDropProvinceAndCity() throws Exception {
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        MapView map = main.findViewById(R.id.map);
        TextView address = main.findViewById(R.id.searchBtn);
        moveTo(map, 31.228432, 121.475524, 12);
        // A move to zoom 12 is raised to 17, while the later move to 18 is kept: the screen never
        // settles below 17.
        assertEquals(17, map.getMap().getCameraPosition().zoom, 0);
        // The address starts at the district, with the province and city left off.
        assertEquals("黄浦区人民大道201号", address.getText().toString());
        moveTo(map, 39.908823, 116.397470, 18);
        assertEquals(18, map.getMap().getCameraPosition().zoom, 0);
        assertEquals("东城区东长安街", address.getText().toString());

        // the publish screen
        Activity publish = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // idle runs the new screen's startup work before its camera is moved.
        AppDriver.idle();
        MapView publishMap = publish.findViewById(R.id.map);
        moveTo(publishMap, 30.275960, 120.164750, 10);
        // The publish screen keeps the same floor: zoom 10 becomes 17.
        assertEquals(17, publishMap.getMap().getCameraPosition().zoom, 0);
        assertEquals("拱墅区武林广场1号", ((TextView) publish.findViewById(R.id.searchButtn)).getText().toString());
    }

    /** Once stopped, the ended parking is polled no more, so its warnings are not announced again. */
    @Test
    public void stoppingEndsThePolling() throws Exception {
        JSONObject member = login("13770000131");
        as(member, "parking/doParking", "latitude", 22.543096, "longitude", 114.057865, "address", "深南大道",
                "alertRange", 800);
        as(login("13770000132"), "warning/doWarning", "latitude", 22.543096, "longitude", 114.057865, "address", "深南大道");
        useOnDevice(member);
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        // The stored warning is announced once on start; answering it clears that dialog, so any
        // second announcement would be seen.
        answer("您收到预警信息了", "我知道了");
        main.findViewById(R.id.stopParking).performClick();
        // The stop screen's start being recorded shows that the parking was stopped.
        assertTrue(AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        // false means the dialog never came back while the clock ran on.
        assertFalse(later(() -> dialog("您收到预警信息了") != null));
    }

    /** How many runs of the warning poll wait in the main queue once the clock has run on. */
    private static int pollsAfterAWhile(MainActivity main) throws Exception {
        // 25 one-second steps let several poll periods pass, and the short sleep gives work on
        // other threads time to post back between steps.
        for (int i = 0; i < 25; i++) {
            AppDriver.advance(1000);
            Thread.sleep(40);
        }
        // the clock stands while the last replies come in, until the count holds for a second
        int runs = -1;
        // same counts consecutive equal readings and any change resets it, so the loop ends after
        // five matching readings 200 ms apart, about one second of stability.
        for (int same = 0; same < 5; ) {
            Thread.sleep(200);
            AppDriver.idle();
            int now = waitingPolls(main);
            same = now == runs ? same + 1 : 0;
            runs = now;
        }
        return runs;
    }

    private static int waitingPolls(MainActivity main) throws Exception {
        // getWarning is a private field of MainActivity; the queue's chain is read through
        // MessageQueue.mMessages and Message.next, neither of which is public.
        Field poll = MainActivity.class.getDeclaredField("getWarning");
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        poll.setAccessible(true);
        head.setAccessible(true);
        next.setAccessible(true);
        int runs = 0;
        // Walks the pending messages from head to tail; == tests identity, so only messages
        // carrying this activity's getWarning object are counted.
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            runs += m.getCallback() == poll.get(main) ? 1 : 0;
        }
        return runs;
    }

    /** Back from another screen while parking, one poll keeps running; a closed screen polls no more. */
    @Test
    public void oneWarningPollWhileTheScreenLives() throws Exception {
        JSONObject member = login("13770000141");
        as(member, "parking/doParking", "latitude", 23.129163, "longitude", 113.264435, "address", "中山五路",
                "alertRange", 800);
        useOnDevice(member);
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        assertTrue(parking(main));
        // Opening settings and returning twice goes through the return path twice, and the returns
        // must not add polls.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.menu_setting).performClick();
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        }
        // After a while exactly one poll is queued, so the two returns did not stack a second one.
        assertEquals(1, pollsAfterAWhile(main));
        // Destroying through Instrumentation runs onDestroy, after which no poll may stay queued.
        new Instrumentation().callActivityOnDestroy(main);
        assertEquals(0, pollsAfterAWhile(main));
    }

    /** A touch before the map has loaded is no gesture yet. */
    @Test
    public void touchBeforeTheMapLoads() {
        // Only create() runs, with no start or resume, so the map has not loaded when the touch
        // arrives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // A down event at (10, 10) with time 0 and no meta state; false means the touch was not
        // taken as a gesture.
        assertFalse(main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /** In a hot area there is no confirm; warnings already there are announced instead of the hint. */
    @Test
    public void parkingInAHotAreaWithStoredWarnings() throws Exception {
        // The warning is published before the device member exists, at the exact spot where the
        // app will start.
        as(login("13770000122"), "warning/doWarning", "latitude", 39.914226, "longitude", 116.410886, "address", "王府井大街");
        useOnDevice(login("13770000121"));
        FirstStart counters = new FirstStart();
        // A saved warning count of 5 means the first five have been used up, so the poll lists the
        // warning without a dialog.
        counters.setGetWarningCount(5);
        counters.save();
        MainActivity main = startMain(39.914226, 116.410886);
        // The button is tapped directly instead of through park, which would wait for a confirm
        // that does not come here.
        main.findViewById(R.id.parking).performClick();
        assertTrue(parking(main));
        assertNull(dialog("缺少足够多的预警人员"));
        assertNotNull(dialog("您停车的位置附近已有人发布了抄罚预警"));
        // The existing-warnings dialog takes the place of the usual parking notice.
        assertNull(dialog("您开启了“停车预警”状态"));
        // listed by the polling, with no dialog after the first five
        ListView list = main.findViewById(R.id.warning_list);
        assertTrue(later(() -> list.getAdapter().getCount() == 1));
        assertNull(dialog("您收到预警信息了"));
    }
}

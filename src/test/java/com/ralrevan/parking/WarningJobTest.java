/*
 * Tests the warning flow across two members on one device. One member's parking is created through
 * the backend API, a second member is put on the device, and the test walks the publish and
 * my-warnings screens. Server-side steps go through helpers imported from ParkingJobTest, screens
 * are opened with AppDriver.follow, and activity results are handed back by hand with
 * receiveResult. The backend is checked afterwards from the parked member's side to prove the
 * warning reached them.
 */
package com.ralrevan.parking;

import static com.ralrevan.parking.AppDriver.*;
import static com.ralrevan.parking.ParkingJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Jobs 9 and 10: publish a warning, my warnings. */
@RunWith(RobolectricTestRunner.class)
public class WarningJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
    }

    /** A quick rightward swipe across the view. */
    static void swipeRight(View view) {
        // Three events 10 ms apart carry x from 10 to 300 while y drifts only 4 px, making a fast,
        // nearly horizontal swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 12, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 14, 0));
    }

    /** Issue 7: member A parks, member B publishes on this device near A's car, A is warned. */
    @Test
    public void publishReachesAParkedMember() throws Exception {
        // parked keeps member A's login so later API calls act as A. The doParking reply supplies
        // the parking id that is queried at the end.
        JSONObject parked = login("13770000091");
        JSONObject parking = as(parked, "parking/doParking", "latitude", 30.2905, "longitude", 120.2125,
                "address", "天城路", "alertRange", 500);
        // B becomes the device's member, so the screens below publish as B.
        useOnDevice(login("13770000092"));
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        swipeRight(main.findViewById(R.id.touch_bar));
        Activity publish = AppDriver.follow(main);
        // Answers the dialog shown when the publish screen opens, before its address field is
        // used.
        answer("发现交警罚单", "我知道了");
        TextView address = publish.findViewById(R.id.searchButtn);
        // The address for the device location fills in asynchronously, hence the wait.
        assertTrue(AppDriver.waitFor(() -> "西湖区北山街".contentEquals(address.getText())));

        address.performClick();
        Activity search = AppDriver.follow(publish);
        assertEquals("您看到的罚抄地点在哪儿", ((EditText) search.findViewById(R.id.search)).getHint().toString());
        ((EditText) search.findViewById(R.id.search)).setText("杭州东站");
        ListView tips = search.findViewById(R.id.list);
        // Tips arrive asynchronously. Exactly one is expected for this text, so tapping it is
        // unambiguous.
        assertTrue(AppDriver.waitFor(() -> tips.getChildCount() == 1));
        tap(tips, "杭州东站");
        // The search screen was started for a result. Its result code and intent are passed to
        // publish by hand so publish switches its address to the picked place.
        IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> "上城区天城路1号".contentEquals(address.getText())));

        publish.findViewById(R.id.fabuButtn).performClick();
        // Publishing waits on the server, so the test polls until publish has started the result
        // screen.
        assertTrue(AppDriver.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null));
        Activity done = AppDriver.follow(publish);
        assertTrue(screen(done).contains("本次预警共提醒了1位停车用户"));
        done.findViewById(R.id.seeOtherButton).performClick();
        assertEquals(MyWarningActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        done.findViewById(R.id.back_rezi).performClick();
        // The result screen's back button sets its result. Delivering that result to publish makes
        // publish finish.
        shadowOf(publish).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(publish.isFinishing());

        // Read as A: the first warning on A's parking names B's mobile and the picked address, not
        // the device's, so the search choice is what was sent.
        JSONObject got = as(parked, "parking/getWarning", "id", parking.get("id")).getJSONArray("result").getJSONObject(0);
        assertEquals("13770000092", got.getString("mobile"));
        assertEquals("上城区天城路1号", got.getString("address"));
    }

    @Test
    public void myWarningsAndWhomTheyReached() throws Exception {
        // A parks with an 800 m range. me then publishes two warnings: i = 0 at A's spot and i = 1
        // at 0.02 degrees of latitude further north, about 2.2 km away.
        JSONObject parked = login("13770000101");
        as(parked, "parking/doParking", "latitude", 31.2396, "longitude", 121.4997, "address", "世纪大道", "alertRange", 800);
        JSONObject me = login("13770000102");
        for (int i = 0; i < 2; i++) {
            as(me, "warning/doWarning", "latitude", 31.2396 + i * 0.02, "longitude", 121.4997, "address", "地点" + i);
        }
        useOnDevice(me);
        MainActivity main = startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        main.findViewById(R.id.menu_my_warning).performClick();
        Activity mine = AppDriver.follow(main);
        ListView rows = mine.<PullToRefreshListView>findViewById(R.id.list).getRefreshableView();
        // The list loads asynchronously, so the test waits until the first warning appears.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(rows).contains("地点0")));
        String shown = screen(mine);
        assertTrue(shown, shown.contains("您总共发布了2条预警消息"));
        // The regex requires each row to be a timestamp line followed by its address, with 地点1
        // above 地点0, which means newest first. (?s) lets .* span line breaks.
        assertTrue(shown, shown.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n地点1\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n地点0\n.*"));
        assertTrue(!shown.contains("您还没有发布过预警"));

        // The detail of 地点0 lists whom it reached: A's mobile and a count of 1.
        tap(rows, "地点0");
        Activity detail = AppDriver.follow(mine);
        assertTrue(AppDriver.waitFor(() -> screen(detail).contains("13770000101")));
        assertTrue(screen(detail).contains("共提醒了1位停车用户"));
    }
}

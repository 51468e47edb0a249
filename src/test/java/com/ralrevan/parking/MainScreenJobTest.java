/*
 * Starts the main map screen with AppDriver.start after fixing the device location, and checks
 * what a launch shows: the hint dialog, the map centred on the fix, the pin's address on the
 * search button, the area code stored in Contants, and the exit dialog on the back key. The second
 * test launches six times in one test to check that the hint counts launches in the saved
 * FirstStart object and stops after five.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.parking.model.FirstStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Job 2: the main map screen as the launch opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    /**
     * Both tests find the hint dialog by this text.
     */
    private static final String HINT = "停好车，点击“开始预警”";

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    @Test
    public void mainScreenLocatesShowsThePinsAddressAndAsksBeforeExit() throws Exception {
        final Activity main = AppDriver.start();
        // the first-launch hint
        Dialog hint = AppDriver.dialog(HINT);
        assertNotNull(hint);
        assertTrue(AppDriver.tap(hint.getWindow().getDecorView(), "我知道了"));
        // Tapping the button must dismiss the hint.
        assertFalse(hint.isShowing());

        // the fix moves the camera to the device and gives the area code; the pin's address,
        // without province and city, is on the search button
        final TextView search = (TextView) main.findViewById(R.id.searchBtn);
        // The text is set only after the fix and the address lookup complete, so the test polls
        // for it.
        assertTrue(AppDriver.waitFor(() -> "西湖区北山街".equals(search.getText().toString())));
        CameraPosition camera = ((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition();
        // A tolerance of 1e-6 degrees allows for rounding in the camera target; the zoom must be
        // at least 17.
        assertEquals(AppDriver.LATITUDE, camera.target.latitude, 1e-6);
        assertEquals(AppDriver.LONGITUDE, camera.target.longitude, 1e-6);
        assertTrue(camera.zoom >= 17);
        // The area code is kept in a static field of Contants, so it outlives this activity.
        assertEquals("330106", Contants.adCode);

        // back asks first; confirming ends the program
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = AppDriver.dialog("是否退出程序?");
        assertNotNull(exit);
        // The back key alone must not finish the screen; only confirming in the dialog does.
        assertFalse(main.isFinishing());
        assertTrue(AppDriver.tap(exit.getWindow().getDecorView(), "确定"));
        assertTrue(main.isFinishing());
        // Confirming also kills the process, as recorded by ShadowProcess.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void hintShowsOnTheFirstFiveLaunchesOnly() throws Exception {
        // Launches 1 to 5 must show the hint and launch 6 must not; the saved count stops at 5
        // instead of reaching 6.
        for (int launch = 1; launch <= 6; launch++) {
            AppDriver.start();
            Dialog hint = AppDriver.dialog(HINT);
            assertEquals("launch " + launch, launch <= 5, hint != null);
            if (hint != null) {
                // Dismissed so it is no longer showing when the next launch looks for the hint.
                hint.dismiss();
            }
        }
        assertEquals(5, PreferenceUtils.readObject(FirstStart.class).getDoParkingCount());
    }
}

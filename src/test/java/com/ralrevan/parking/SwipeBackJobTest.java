/*
 * Checks the swipe-back gesture on two screens opened from the main screen's drawer. Settings
 * closes on a drag from the left edge but not on one that starts mid-screen, while the warning
 * publish screen ignores an edge drag. drag feeds a whole gesture to the activity and advances the
 * clock between moves, so the events carry real timing.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: a drag from the left edge closes a SwipeBackActivity screen, not the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    /** A finger put down at x and dragged right across most of the screen, then lifted. */
    static void drag(Activity activity, float x) {
        // With a width of 480, each of the 10 moves adds 33.6 px and the lift lands 336 px (70 %
        // of the width) right of x. y stays at mid-height throughout.
        int width = activity.getWindow().getDecorView().getWidth();
        float y = activity.getWindow().getDecorView().getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // The clock is advanced before each move and the event time is read after it, so the
            // moves are 10 ms apart rather than simultaneous.
            AppDriver.advance(10);
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x + step * width * 0.07f, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x + width * 0.7f, y, 0));
        // The final advance lets posted work such as a close animation run before isFinishing is
        // checked.
        AppDriver.advance(1000);
    }

    @Test
    public void dragFromTheLeftEdgeClosesSettingsButNotThePublishScreen() throws Exception {
        Activity main = AppDriver.start();
        main.findViewById(R.id.menu_setting).performClick();
        Activity settings = AppDriver.follow(main);
        assertTrue(settings instanceof SettingActivity);
        // a drag that starts mid-screen is no swipe back
        drag(settings, settings.getWindow().getDecorView().getWidth() / 2f);
        assertFalse(settings.isFinishing());
        // x = 2 starts the drag at the very left edge of the screen.
        drag(settings, 2);
        assertTrue(settings.isFinishing());

        main.findViewById(R.id.menu_warning).performClick();
        Activity publish = AppDriver.follow(main);
        assertTrue(publish instanceof OtherActivity);
        drag(publish, 2);
        assertFalse(publish.isFinishing());
    }
}

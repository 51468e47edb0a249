/*
 * Walks the feedback flow from the login screen against the local backend: the member button leads
 * to login, whose right button opens feedback. An empty save is refused by the server and its
 * message shown as a toast while the screen stays open; a filled save starts the success screen
 * for a result, and the result it returns finishes feedback. The page screen's more button opens
 * FeedbackActivity too.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 14: feedback from the 反馈 buttons of the screens (settings: SettingsJobTest). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    /**
     * The backend and device location must be in place before a test starts the app.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    @Test
    public void feedbackFromTheLoginScreenIsSentAndTheSuccessScreenClosesIt() throws Exception {
        Activity main = AppDriver.start();
        main.findViewById(R.id.member).performClick();
        Activity login = AppDriver.follow(main);
        login.findViewById(R.id.right_button).performClick();
        final Activity feedback = AppDriver.follow(login);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());

        // an empty message is refused by the server: its message as a toast, the screen stays
        feedback.findViewById(R.id.save).performClick();
        // The refusal comes from the server asynchronously, so the toast is polled for.
        assertTrue(AppDriver.waitFor(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.message)).setText("地图上找不到我家小区");
        feedback.findViewById(R.id.save).performClick();
        // The success screen is started for a result, which is what lets feedback close when it
        // returns.
        assertTrue(AppDriver.waitFor(() -> shadowOf(feedback).peekNextStartedActivityForResult() != null));
        IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
        Activity success = Robolectric.buildActivity(FeedBackSuccessActivity.class, request.intent).setup().get();
        assertTrue(AppDriver.texts(success.getWindow().getDecorView()).contains("反馈成功"));
        success.findViewById(R.id.toHome).performClick();
        assertTrue(success.isFinishing());
        // Passes the success screen's result code back, which makes feedback finish.
        shadowOf(feedback).receiveResult(request.intent, shadowOf(success).getResultCode(), null);
        assertTrue(feedback.isFinishing());

        // the 反馈 (more) button of a page screen opens feedback as well
        login.findViewById(R.id.useAgreement).performClick();
        // follow gives the screen login started, here the page behind useAgreement.
        Activity page = AppDriver.follow(login);
        page.findViewById(R.id.more).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Drives the settings screen end to end against the backend: a member logs in on the main screen,
 * opens settings from the drawer, and the test checks the four web pages, the pull-to-refresh
 * reload, the update check, the feedback link and logout. Settings is started for a result, so its
 * intent is taken from the main screen and the activity is built by hand from it. At the end the
 * settings result is also handed back to the main screen by hand. The token read before logout is
 * then replayed against the server to show that it no longer works.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.base.widget.PullToRefreshWebView;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 13: the settings screen opened from the member drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Runs before each test so the backend is up and the simulated device location is set before
     * AppDriver.start is called.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    @Test
    public void settingsPagesUpdateFeedbackAndLogout() throws Exception {
        Activity main = AppDriver.start();
        LoginJobTest.login(main, "13800000013");
        main.findViewById(R.id.member).performClick();
        main.findViewById(R.id.menu_setting).performClick();
        // Settings is opened with startActivityForResult, so the request is taken from the main
        // activity's shadow and the screen is built with that same intent, which lets its extras
        // reach SettingActivity.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();
        assertEquals("V 1.0.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());

        // The three arrays run in parallel: row i must open the page titled titles[i] whose URL
        // carries category categories[i], so l_5 gives category 39. The trailing & in the check
        // stops 39 from matching a longer number such as 390.
        int[] rows = {R.id.l_0, R.id.l_3, R.id.l_4, R.id.l_5};
        String[] titles = {"联系我们", "用户协议", "商务合作", "关于想停车"};
        int[] categories = {40, 41, 42, 39};
        Intent page = null;
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click is checked
            // against its own intent; after the loop page holds the last one, category 39.
            page = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").contains("html/index?category=" + categories[i] + "&"));
        }
        // the last page (关于, 39) as the user sees it; pulling down reloads it
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("关于想停车", ((TextView) web.findViewById(R.id.title)).getText().toString());
        PullToRefreshWebView pull = web.findViewById(R.id.container_webview);
        WebView webView = pull.getRefreshableView();
        // Robolectric's WebView only records the URL it is given, so the next step fetches that
        // URL over HTTP to check that the backend really serves the page.
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>关于</h1>"));
        }
        // pull down; a device's WebView fills its frame and takes the touch that starts the drag
        // (Robolectric's has no size, so the frame stands in for it)
        ((View) webView.getParent()).setOnTouchListener((v, event) -> true);
        // All events share one timestamp. The gesture is a down at y 10, then moves from y 40 to
        // 400 in steps of 30 (13 moves), then an up at 400. A reload count of exactly 1 shows that
        // this one pull triggered a single refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        settings.findViewById(R.id.l_1).performClick();
        // l_1 forces the update check. The answer comes asynchronously, so waitFor polls for the
        // toast that says the app is current.
        assertTrue(AppDriver.waitFor(() -> "当前版本为最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast())));
        settings.findViewById(R.id.l_2).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // logout: the server forgets the token, the member is cleared, the main screen logs out
        String token = PreferenceUtils.readObject(Member.class).getMemberToken();
        // The token is read on the line above because logout clears the stored member. The click
        // finishes settings asynchronously, hence the wait.
        settings.findViewById(R.id.loginout).performClick();
        assertTrue(AppDriver.waitFor(settings::isFinishing));
        // A cleared member reads back as an object with ID 0, not as null.
        assertEquals(0, PreferenceUtils.readObject(Member.class).getMemberID());
        // The main screen reacts to logout through its activity result, so settings' result code
        // is delivered by hand. The looper is then idled so main can show the logged-out state:
        // the default title, the parking button visible and the member button leading to login.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
        AppDriver.idle();
        assertEquals("停车签到", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.doParking).getVisibility());
        main.findViewById(R.id.member).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A one-element array lets the anonymous listener record the outcome. onSuccess writes
        // "ok", which then fails the equality check below instead of leaving the wait to time out.
        final String[] refused = new String[1];
        HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.parking.index)), new RequestParams("memberToken", token),
                new HttpUtil.OnLoadSuccessListener<Object>() {
                    @Override public void onSuccess(String message, Object data) { refused[0] = "ok"; }
                    @Override public TypeReference<Object> getTypeReference() { return new TypeReference<Object>() {}; }
                    @Override public void onFailure(int success, String message) { refused[0] = message; }
                });
        assertTrue(AppDriver.waitFor(() -> refused[0] != null));
        assertEquals("登录已失效，请重新登录", refused[0]);
    }
}

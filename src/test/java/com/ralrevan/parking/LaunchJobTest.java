/*
 * Replays a cold start: a Member saved after a real login, the Application's onCreate run again by
 * hand, then the splash screen and the screen it hands over to. The order matters, since onCreate
 * is checked to have filled HttpUtil's default parameters from the saved Member, and the main
 * screen is checked to show that member's mobile. setUp calls AppDriver.backend and fixes the
 * device location before each test.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVInstallation;
import com.ralrevan.base.bean.SystemInfo;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job 1: the launch, from the manifest's Application to the splash and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    @Test
    public void launchRestoresTheSavedMemberAndOpensTheMainScreen() throws Exception {
        // a member logged in on an earlier run: the server session and the saved Member
        JSONObject data = AppDriver.login("13900000001");
        Member member = JSON.toJavaObject(data, Member.class);
        member.save();

        // the process starts again: Android creates the manifest's Application
        Contants.installationId = "";
        // Called directly because the Application already exists in the test; this second run is
        // the one that sees the saved Member.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_host), APIHelper.getApiHost());
        Map<String, String> defaults = HttpUtil.getInitParams();
        assertEquals("parking-access-token", defaults.get("accessToken"));
        // The saved Member's token and ID become default request parameters, with the ID held as a
        // string.
        assertEquals(member.getMemberToken(), defaults.get("memberToken"));
        assertEquals(String.valueOf(member.getMemberID()), defaults.get("memberID"));
        assertEquals(MainActivity.class.getName(), PreferenceUtils.readObject(SystemInfo.class).getMainClass());
        // The installation ID is expected only after queued work has run, so it is checked after
        // idle.
        AppDriver.idle();
        assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), Contants.installationId);
        assertTrue(Contants.installationId.length() > 0);
        AppDriver.backend();

        // the launcher shows the splash, then the main screen, which reloads the member's state
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.defualt_splash));
        // Within 2000 ms of advanced clock time the splash must have started finishing.
        AppDriver.advance(2000);
        assertTrue(splash.isFinishing());
        final Activity main = AppDriver.follow(splash);
        assertTrue(main instanceof MainActivity);
        final TextView mobile = (TextView) main.findViewById(R.id.mobile);
        // The drawer's mobile is filled asynchronously after the main screen reloads, so the test
        // polls for it instead of reading it once.
        assertTrue(AppDriver.waitFor(() -> "13900000001".equals(mobile.getText().toString())));
    }
}

package com.ralrevan.parking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: the update check, automatic on the main screen and forced from the settings. The
 * Umeng stand-in reads the latest version from umeng.update.version and the online parameter
 * mustUpdate from umeng.online.mustUpdate (the app is 1.0.0).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    private static final String UPDATE = "发现新版本", FORCED = "您的版本过旧，更新后才能正常使用";

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    @After
    public void clearSettings() {
        System.clearProperty("umeng.update.version");
        System.clearProperty("umeng.online.mustUpdate");
    }

    @Test
    public void mainScreenOffersTheUpdateAndSettingsSaysLatest() throws Exception {
        System.setProperty("umeng.update.version", "1.1.0");
        Activity main = AppDriver.start();
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog(UPDATE) != null));
        assertNotNull(AppDriver.dialog("最新版本：1.1.0"));
        AppDriver.dialog(UPDATE).dismiss();

        // settings, from the drawer's menu: no newer version now
        System.clearProperty("umeng.update.version");
        main.findViewById(R.id.menu_setting).performClick();
        Activity settings = AppDriver.follow(main);
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.l_1).performClick();
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前版本为最新版本")));
        assertNull(AppDriver.dialog(UPDATE));

        // and with one, settings shows the update dialog
        System.setProperty("umeng.update.version", "1.0.1");
        settings.findViewById(R.id.l_1).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog("最新版本：1.0.1") != null));
    }

    @Test
    public void mustUpdateChoosesTheForcedDialogAndNoUpdateShowsNone() throws Exception {
        // mustUpdate true: the forced dialog, which cannot be cancelled
        System.setProperty("umeng.update.version", "2.0");
        System.setProperty("umeng.online.mustUpdate", "true");
        AppDriver.start();
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog(FORCED) != null));
        Dialog forced = AppDriver.dialog(FORCED);
        assertNull(AppDriver.dialog(UPDATE));
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.dismiss();

        // mustUpdate false: the ordinary dialog
        System.setProperty("umeng.online.mustUpdate", "false");
        AppDriver.start();
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog(UPDATE) != null));
        assertNull(AppDriver.dialog(FORCED));
        AppDriver.dialog(UPDATE).dismiss();

        // the same version: no dialog at all
        System.setProperty("umeng.update.version", "1.0.0");
        AppDriver.start();
        AppDriver.advance(1000);
        assertNull(AppDriver.dialog(UPDATE));
        assertNull(AppDriver.dialog(FORCED));
    }
}

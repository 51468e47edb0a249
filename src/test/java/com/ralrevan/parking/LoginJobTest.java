/*
 * Drives the login screen as a user would, reading the code the backend sent through
 * AppDriver.captcha. The static login helper is the shared path other tests use: click the member
 * button, build LoginActivity from the intent started for result, send a code, enter it, log in,
 * then pass LoginActivity's result code back to the main screen with receiveResult, because the
 * two activities are built separately. The first test walks that path with checks at each step,
 * including what is saved. The second checks the input rules, a refused code and the 60-second
 * countdown on the send button.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.LastMobile;
import com.ralrevan.parking.model.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: login from the main screen's member button, and the rules of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    /** Logs in through the login screen the member button opens, and hands its result back. */
    static void login(Activity main, final String number) throws Exception {
        main.findViewById(R.id.member).performClick();
        // The recorded request supplies both the intent to build LoginActivity from and the key
        // for returning its result to the main screen.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(number);
        login.findViewById(R.id.sendCaptcha).performClick();
        // The code exists only once the send request has reached the backend, so the helper waits
        // for it instead of reading it right after the click.
        assertTrue(AppDriver.waitFor(() -> AppDriver.captcha(number) != null));
        ((EditText) login.findViewById(R.id.captcha)).setText(AppDriver.captcha(number));
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
        // Returns LoginActivity's own result code with no data, so the main screen reacts as it
        // would to a real return.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        final TextView mobile = main.findViewById(R.id.mobile);
        // The helper returns only after the drawer shows the number, so callers can rely on the
        // main screen having reloaded the member.
        assertTrue(AppDriver.waitFor(() -> number.contentEquals(mobile.getText())));
    }

    @Test
    public void memberButtonOpensLoginAndLoginReloadsTheMainScreen() throws Exception {
        Activity main = AppDriver.start();
        main.findViewById(R.id.member).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        final TextView send = login.findViewById(R.id.sendCaptcha);
        TextView loginButton = login.findViewById(R.id.loginButton);

        ((EditText) login.findViewById(R.id.mobile)).setText("13800000001");
        assertTrue(send.isEnabled());
        send.performClick();
        // The countdown starts at 60 s and "59秒" appears after the first tick, which shows the
        // send succeeded and the countdown began.
        assertTrue(AppDriver.waitFor(() -> "59秒".contentEquals(send.getText())));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码已发送"));
        // During the countdown the send button stays disabled even though the mobile is valid.
        assertFalse(send.isEnabled());
        ((EditText) login.findViewById(R.id.captcha)).setText(AppDriver.captcha("13800000001"));
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
        // A successful login finishes with RESULT_OK, which the main screen receives below.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        Member member = PreferenceUtils.readObject(Member.class);
        assertEquals("13800000001", member.getMobile());
        // LastMobile is stored apart from Member; the second test shows the login screen
        // prefilling the field from it.
        assertEquals("13800000001", PreferenceUtils.readObject(LastMobile.class).getMobile());
        // Right after login the default request parameters already carry the new token and ID.
        assertEquals(member.getMemberToken(), HttpUtil.getInitParams().get("memberToken"));
        assertEquals(String.valueOf(member.getMemberID()), HttpUtil.getInitParams().get("memberID"));

        // back on the main screen, init() asks the server (parking/index needs the member token)
        // and fills the drawer
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        final TextView drawerMobile = main.findViewById(R.id.mobile);
        assertTrue(AppDriver.waitFor(() -> "13800000001".contentEquals(drawerMobile.getText())));

        login.findViewById(R.id.useAgreement).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        // The agreement link opens WebViewActivity with a title and a URL that contains
        // category=41 followed by further parameters.
        assertTrue(agreement.getStringExtra("url").contains("html/index?category=41&"));
    }

    @Test
    public void buttonStatesCountdownAndRefusedCode() throws Exception {
        LastMobile last = new LastMobile();
        last.setMobile("13800000009");
        last.save();
        // Built without an intent, unlike the flow above; the saved LastMobile prefills the mobile
        // field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.mobile);
        EditText captcha = login.findViewById(R.id.captcha);
        final TextView send = login.findViewById(R.id.sendCaptcha);
        TextView loginButton = login.findViewById(R.id.loginButton);
        // the last mobile is offered again and enables sending
        assertEquals("13800000009", mobile.getText().toString());
        assertTrue(send.isEnabled());
        // Ten digits disable sending; the 11-digit number above enabled it.
        mobile.setText("1380000000");
        assertFalse(send.isEnabled());
        // Login needs both an 11-digit mobile and a six-character code: "12345" fails on the
        // code's length, "123456" fails below only because the mobile has ten digits, and
        // restoring 11 digits enables both buttons.
        captcha.setText("12345");
        assertFalse(loginButton.isEnabled());
        captcha.setText("123456");
        assertFalse(loginButton.isEnabled()); // the mobile is one digit short
        mobile.setText("13800000009");
        assertTrue(send.isEnabled());
        assertTrue(loginButton.isEnabled());

        // a wrong code is refused with the server's message and the screen stays
        send.performClick();
        assertTrue(AppDriver.waitFor(() -> "59秒".contentEquals(send.getText())));
        // Editing the mobile away and back during the countdown must not re-enable sending; the
        // countdown overrides the field check.
        mobile.setText("1380000000");
        mobile.setText("13800000009");
        assertFalse(send.isEnabled()); // still counting down
        String code = AppDriver.captcha("13800000009");
        // Picks a code that cannot match the real one: "000000", or "111111" if the real code
        // happens to be "000000".
        captcha.setText(code.equals("000000") ? "111111" : "000000");
        loginButton.performClick();
        // The server's refusal is shown as a toast carrying its message.
        assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(login.isFinishing());

        // sending can be repeated once the 60 s are over
        AppDriver.advance(58000);
        assertEquals("1秒", send.getText().toString());
        AppDriver.advance(1000);
        assertEquals("验证", send.getText().toString());
        assertTrue(send.isEnabled());
    }
}

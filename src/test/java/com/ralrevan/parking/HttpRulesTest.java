/*
 * Checks, under Robolectric, how HttpUtil.post turns server replies into listener calls, and how a
 * Member is saved, read back and cleared through PreferenceUtils. The post helper records
 * whichever callback fires into a three-slot array and blocks on AppDriver.waitFor until the first
 * slot is set. The envelope test must keep its order: the second login resends the same parameters
 * and expects a refusal, and re-pointing APIHelper at a closed port comes last because it changes
 * the host for every request after it. setUp calls AppDriver.backend before each test.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules jobs 4 and 11-14 rest on: HttpUtil's reply envelope, and saved models. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
    }

    /** What the listener got: "ok", message, data; or "fail", code, message. */
    private static Object[] post(String api, RequestParams params) throws Exception {
        // Slot 0 is the outcome tag and stays null until a callback runs, which is what the wait
        // below polls for. Slots 1 and 2 hold message and data on success, or status and message
        // on failure.
        final Object[] got = new Object[3];
        HttpUtil.post(APIHelper.bulidApiUrl(api), params, new HttpUtil.OnLoadSuccessListener<Member>() {
            @Override public void onSuccess(String message, Member data) {
                got[0] = "ok"; got[1] = message; got[2] = data;
            }
            // Returns a new anonymous TypeReference subclass so the generic Member type survives
            // at runtime for fastjson to parse the reply's data into.
            @Override public TypeReference<Member> getTypeReference() { return new TypeReference<Member>() {}; }
            @Override public void onFailure(int success, String message) {
                got[0] = "fail"; got[1] = success; got[2] = message;
            }
        });
        // If waitFor reports false the test fails here, instead of returning an array whose slots
        // are still null.
        assertTrue(AppDriver.waitFor(() -> got[0] != null));
        return got;
    }

    @Test
    public void envelopeSuccessRefusalAndHttpFailure() throws Exception {
        // success 1 with data {}: onSuccess with no data
        Object[] got = post(API.build(API.user.sendcaptcha), new RequestParams("mobile", "13800000021"));
        assertEquals("ok", got[0]);
        assertEquals("操作成功", got[1]);
        // An empty data object reaches onSuccess as null, not as an empty Member.
        assertNull(got[2]);
        // success 1 with data: parsed into the listener's type
        RequestParams login = new RequestParams("mobile", "13800000021");
        login.put("captcha", AppDriver.captcha("13800000021"));
        got = post(API.build(API.user.login), login);
        assertEquals("13800000021", ((Member) got[2]).getMobile());
        assertTrue(((Member) got[2]).getMemberID() > 0);
        // success other than 1: onFailure with the server's code and message
        got = post(API.build(API.user.login), login);
        assertEquals("fail", got[0]);
        assertEquals(0, got[1]);
        assertEquals("请先获取验证码", got[2]);
        // an HTTP error: onFailure with the status and the body
        got = post(API.build(API.html.index), new RequestParams("category", 99));
        assertEquals("fail", got[0]);
        assertEquals(404, got[1]);
        assertTrue(String.valueOf(got[2]).contains("页面不存在"));
        // no server: onFailure with status 0 and the error
        APIHelper.init("http://127.0.0.1:1/");
        got = post(API.build(API.user.sendcaptcha), new RequestParams("mobile", "13800000021"));
        assertEquals("fail 0", got[0] + " " + got[1]);
        assertTrue(String.valueOf(got[2]).contains("ConnectException"));
    }

    @Test
    public void memberSavedReadAndCleared() {
        Member member = new Member();
        member.setMemberID(7);
        member.setMemberToken("token-7");
        member.setMobile("13800000007");
        member.setAvatar("http://127.0.0.1/files/1");
        member.save();
        // readObject is keyed by class, so it returns what save stored for Member.
        Member read = PreferenceUtils.readObject(Member.class);
        assertEquals(7, read.getMemberID());
        assertEquals("token-7", read.getMemberToken());
        assertEquals("13800000007", read.getMobile());
        assertEquals("http://127.0.0.1/files/1", read.getAvatar());
        // After clear, readObject still returns a Member, but with ID 0 and null token and mobile.
        read.clear();
        read = PreferenceUtils.readObject(Member.class);
        assertEquals(0, read.getMemberID());
        assertNull(read.getMemberToken());
        assertNull(read.getMobile());
    }
}

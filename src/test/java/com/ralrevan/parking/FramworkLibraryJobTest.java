/*
 * Uses the framwork library from the caller's side: HttpUtil against the AppDriver backend and
 * against an in-process HttpServer that answers in Base64, paging, uploads, the date picker,
 * Tabbar and ImageAdapter. Reply is the shared listener: it keeps the typed data, the message when
 * data is null, or the code and message on failure. post starts a request and waits with
 * AppDriver.waitFor until Reply has something. The Base64 test runs under Base64App so replies are
 * decoded, and it checks the 15-day cache kept in shared preferences named by the MD5 of the URL.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.framwork.adapter.ImageAdapter;
import com.ralrevan.framwork.bean.Page;
import com.ralrevan.framwork.datepicker.WheelView;
import com.ralrevan.framwork.utils.FileUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.framwork.utils.JsonHttpResponseHandler;
import com.ralrevan.framwork.utils.PageHttpResponeHandler;
import com.ralrevan.framwork.widget.DatePickerDialog;
import com.ralrevan.framwork.widget.Tabbar;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.model.Warning;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Job 19: the framwork library as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class FramworkLibraryJobTest {

    /** An app whose backend answers in Base64 (R.string.app_base64 true). */
    public static class Base64App extends Application {
        /**
         * Tells HttpUtil to Base64-decode replies before parsing them.
         */
        @Override public boolean isBase64Result() { return true; }
    }

    static class Reply<T> extends HttpUtil.OnLoadSuccessListener<T> {
        final TypeReference<T> type;
        Object got;
        Reply(TypeReference<T> type) { this.type = type; }
        /**
         * Data wins; with null data the message is kept, so a reply with data null yields its msg.
         */
        @Override public void onSuccess(String message, T data) { got = data != null ? data : message; }
        /**
         * The type reference decides what the data is parsed into, such as Member or
         * List<Integer>.
         */
        @Override public TypeReference<T> getTypeReference() { return type; }
        /**
         * Failure is recorded as "code message" so it also ends the wait in post.
         */
        @Override public void onFailure(int code, String message) { got = code + " " + message; }
    }

    static Object post(String url, RequestParams params, boolean useCache, Reply<?> reply) throws Exception {
        // The reply may arrive on another thread or, from the cache, before this call returns.
        HttpUtil.post(url, params, useCache, reply);
        AppDriver.waitFor(() -> reply.got != null);
        return reply.got;
    }

    @Test
    public void job19_callerUsesHttpUtil() throws Exception {
        AppDriver.backend();
        String mobile = "13600000019";
        // the default accessToken goes with every request; the envelope's data comes back typed
        assertEquals("操作成功", post(APIHelper.bulidApiUrl("user/sendcaptcha"), new RequestParams("mobile", mobile), false,
                new Reply<>(new TypeReference<Object>() {})));
        RequestParams login = new RequestParams("mobile", mobile);
        // The captcha the backend issued for this number after sendcaptcha.
        login.put("captcha", AppDriver.captcha(mobile));
        Member member = (Member) post(APIHelper.bulidApiUrl("user/login"), login, false, new Reply<>(new TypeReference<Member>() {}));
        // Init params go with every later request, so the warning below is made as this member.
        HttpUtil.addInitParam("memberToken", member.getMemberToken());
        HttpUtil.addInitParam("memberID", String.valueOf(member.getMemberID()));
        RequestParams warning = new RequestParams("address", "武林广场1号");
        warning.put("latitude", "30.2759");
        warning.put("longitude", "120.1648");
        assertTrue(post(APIHelper.bulidApiUrl("warning/doWarning"), warning, false, new Reply<>(new TypeReference<Warning>() {})) instanceof Warning);

        // page(): the data parsed into a Page of the handler's type
        final Object[] got = new Object[1];
        // Page 0; the handler's type parameter gives the item type of the Page.
        HttpUtil.page(APIHelper.bulidApiUrl("warning/index"), 0, new PageHttpResponeHandler<Warning>() {
            @Override public void onSuccess(int statusCode, Header[] headers, Page<Warning> page) { got[0] = page; }
        });
        AppDriver.waitFor(() -> got[0] != null);
        Page<Warning> page = (Page<Warning>) got[0];
        // The one warning just posted.
        assertEquals(1, page.getTotalItems());
        assertEquals("武林广场1号", page.getResult().get(0).getAddress());

        // uploadFile(): the file goes up under its field name
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // A four-byte file is enough for the upload.
        Files.write(file.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        got[0] = null;
        // The map key is the form field name, the value the local path of the file.
        HttpUtil.uploadFile(APIHelper.bulidApiUrl("file/upload"), Collections.singletonMap("file", file.getPath()),
                new JsonHttpResponseHandler() {
                    @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) { got[0] = response; }
                });
        AppDriver.waitFor(() -> got[0] != null);
        assertTrue(((JSONObject) got[0]).getJSONObject("data").containsKey("id"));

        // DatePickerDialog: the wheels show the date given; confirm hands the wheels to the listener
        Calendar date = Calendar.getInstance();
        // 29 February of a leap year, so the day wheel must reach 29.
        date.set(2016, Calendar.FEBRUARY, 29);
        final StringBuilder picked = new StringBuilder();
        // setTime and setSuccessListener return the dialog for chaining; the listener receives the
        // dialog view holding the wheels.
        new DatePickerDialog(Robolectric.buildActivity(Activity.class).setup().get()).setTime(date.getTime()).setSuccessListener(v -> {
            for (int id : new int[] { R.id.year, R.id.month, R.id.day }) {
                WheelView wheel = (WheelView) v.findViewById(id);
                // Each wheel's current item is read through its adapter.
                picked.append(wheel.getAdapter().getItem(wheel.getCurrentItem())).append('/');
            }
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        // The month shows one-based: Calendar.FEBRUARY, which is 1, appears as 2.
        assertEquals("2016/2/29/", picked.toString());
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // FileUtils: a folder that is not there holds no files
        assertEquals(0, FileUtils.get().orderByDate(new File(file.getParentFile(), "none"), null).length);
    }

    @Test
    public void tabbarRebuiltForItsPagerAndImagePagesShowNewImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public CharSequence getPageTitle(int position) { return position == 0 ? "甲" : "乙"; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        LinearLayout bar = new LinearLayout(activity);
        // The bar gets one tab per pager page, titled by the page titles.
        Tabbar tabbar = new Tabbar(activity, bar).setViewPager(pager);
        // Building again and setting the pager again must not add tabs: the bar still has two
        // children afterwards.
        tabbar.bulider().setViewPager(pager);
        // Tapping the second tab moves the pager to page 1.
        bar.getChildAt(1).performClick();
        assertEquals(2, bar.getChildCount());
        assertEquals(1, pager.getCurrentItem());

        ImageAdapter images = new ImageAdapter(activity, Collections.singletonList("file:///a.png"), null, null);
        FrameLayout pages = new FrameLayout(activity);
        Object first = images.instantiateItem(pages, 0);
        // The first page is destroyed before the list is replaced.
        images.destroyItem(pages, 0, first);
        images.setViewList(Collections.singletonList("file:///b.png"));
        // After setViewList, instantiating position 0 gives a new page for the new image.
        assertNotSame(first, images.instantiateItem(pages, 0));
    }

    @Test
    @Config(application = Base64App.class)
    public void base64RepliesTheirDataFormsUploadsAndFifteenDayCache() throws Exception {
        // Counts hits on paths other than /none and /list, so each object reply's n tells how many
        // such hits there have been.
        final int[] requests = new int[1];
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] uploadType = new String[1];
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/up")) {
                uploadType[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            }
            // /none answers data null, /list an array, and any other path an object whose n is the
            // running count.
            String data = path.equals("/none") ? "null" : path.equals("/list") ? "[1,2]" : "{\"n\":" + ++requests[0] + "}";
            // The whole envelope is Base64 encoded, as Base64App expects.
            byte[] body = Base64.getEncoder().encode(("{\"success\":1,\"msg\":\"ok\",\"data\":" + data + "}").getBytes("UTF-8"));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // the Base64 reply is decoded; the second call within 15 days answers from the cache at once
            assertEquals("{\"n\":1}", post(url + "a", null, true, new Reply<>(new TypeReference<JSONObject>() {})).toString());
            Reply<JSONObject> cached = new Reply<>(new TypeReference<JSONObject>() {});
            // Not waited on: a cached reply must reach the listener before post returns.
            HttpUtil.post(url + "a", null, true, cached);
            assertEquals("{\"n\":1}", String.valueOf(cached.got));
            // The server was hit only once for the two calls.
            assertEquals(1, requests[0]);
            // other parameters on the same path are another entry
            assertEquals("{\"n\":2}", post(url + "a", new RequestParams("page", 2), true, new Reply<>(new TypeReference<JSONObject>() {})).toString());
            // an entry stored 16 days ago is fetched again
            Field context = HttpUtil.class.getDeclaredField("applicationContext"); // where HttpUtil keeps its cache
            context.setAccessible(true);
            ((Context) context.get(null)).getSharedPreferences(HttpUtil.getMD5(url + "b"), 0).edit()
                    .putLong("timestamp", System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000)
                    .putString("result", "{\"success\":1,\"msg\":\"ok\",\"data\":{\"n\":0}}").commit();
            // The 16-day-old entry is past the 15 days, so the server is hit: n is 3, not the
            // stored 0.
            assertEquals("{\"n\":3}", post(url + "b", null, true, new Reply<>(new TypeReference<JSONObject>() {})).toString());
            // data null is no data; a list is parsed into the listener's list type
            assertEquals("ok", post(url + "none", null, false, new Reply<>(new TypeReference<JSONObject>() {})));
            // The array is parsed into List<Integer>, whose toString is "[1, 2]".
            assertEquals("[1, 2]", post(url + "list", null, false, new Reply<>(new TypeReference<List<Integer>>() {})).toString());
            // an upload goes as multipart with its boundary
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.png");
            Files.write(file.toPath(), new byte[] { 1 });
            // A plain handler; only what the server received is checked.
            HttpUtil.uploadFile(url + "up", Collections.singletonMap("file", file.getPath()), new JsonHttpResponseHandler());
            assertTrue(AppDriver.waitFor(() -> uploadType[0] != null));
            // The actual header is the failure message, shown if it is not multipart with a
            // boundary.
            assertTrue(uploadType[0], uploadType[0].startsWith("multipart/form-data; boundary="));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}

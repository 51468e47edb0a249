/*
 * Wraps one shared asynchronous HTTP client so that each request carries the same User-Agent
 * header, the default parameters and the device location, and goes out as a POST. The get, page
 * and uploadFile calls hand the raw reply to the caller's handler. The load family adds a
 * per-request cache: an in-memory map in front of one SharedPreferences file per path and
 * parameter set, which LoadHandler fills when a reply reports success. LoadHandler also shows a
 * progress dialog, checks the reply's "success" field and turns its "data" into the listener's
 * type. init must run before addInitParam or addInitParams, because the default map is only set
 * there.
 */
package com.ralrevan.framwork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.ralrevan.amap.utils.LocationKit;
import com.ralrevan.base.AppManager;
import com.ralrevan.base.Application;
import com.ralrevan.base.model.ResultModel;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.widget.ProgressDialog;
import com.ralrevan.framwork.R;
import com.ralrevan.framwork.bean.Page;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Sent as "pageSize" by every page call, replacing any value the caller put under that name.
     */
    private static final int pageSize = 6;

    /**
     * Taken once in the static block from ActivityUtils, so that context must exist before this
     * class is first used; every request and cache file goes through it.
     */
    private static Context applicationContext;

    private static String LOG_TAG = HttpUtil.class.getSimpleName();
    /**
     * One client for all calls, with an 11000 ms timeout set in the static block.
     */
    private static AsyncHttpClient client;

    /**
     * Holds only the User-Agent header built once at class load; getHeaders returns this same
     * array.
     */
    private static Header[] headers;

    /**
     * Null until init. The map passed to init is kept as is, so addInitParam and addInitParams
     * write into the caller's map, and they throw a NullPointerException if init has not run.
     */
    private static Map<String, String> defualt_params;

    /**
     * In-memory copy of cached replies, keyed by the same name as the SharedPreferences file. An
     * entry is made on the first lookup even when nothing is stored, and it is removed only when
     * it is found stale.
     */
    private static Map<String, ResultModel> cacheManager;

    private final static String LoadTAG = "HttpLoad";

    static {
        cacheManager = Maps.newHashMap();
        client = new AsyncHttpClient();
        client.setTimeout(11000);
        List<Header> headers = new ArrayList<>();

        applicationContext = ActivityUtils.getContext();

        PackageManager packageManager = applicationContext.getPackageManager();
        String packageName = applicationContext.getPackageName();
        String version;
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.1";
        }
        // The header string resource is a format that takes, in order, the OS release, the device
        // model, the package name and the app version name; the version falls back to "0.1" when
        // the package lookup fails.
        String headerStr = String.format(applicationContext.getString(R.string.header), Build.VERSION.RELEASE, Build.MODEL, packageName, version);

        headers.add(new BasicHeader("User-Agent", headerStr));
        HttpUtil.headers = headers.toArray(new Header[headers.size()]);

    }

    public static Header[] getHeaders() {
        return headers;
    }

    /**
     * 初始化参数
     * @param params
     */
    public static void init(Map<String,String> params) {
        // The params are wrapped in RequestParams only to get their text form for the log. The
        // getLocation call is the same one bulidRequestParams makes later to fill longitude and
        // latitude.
        BuglyLog.d(LOG_TAG,String.format("初始化. params -> %s", new RequestParams(params).toString()));
        HttpUtil.defualt_params = params;
        LocationKit.getInstance().getLocation();
    }

    /**
     * 添加初始化参数
     * @param key
     * @param value
     */
    public static void addInitParam(String key, String value) {
        defualt_params.put(key,value);
    }

    /**
     * 添加初始化参数
     * @param params
     */
    public static void addInitParams(Map<String,String> params) {
        defualt_params.putAll(params);
    }

    /**
     * 获取初始化参数
     * @return
     */
    public static Map<String,String> getInitParams() {
        return defualt_params;
    }

    /**
     * Each get overload fills in the defaults and location through bulidRequestParams and passes
     * the shared headers to the private get, which posts the body.
     */
    public static void get(String urlString, AsyncHttpResponseHandler res) {
        RequestParams params = bulidRequestParams(null);
        get(applicationContext, urlString, headers,  params , res);
    }

    public static <T>  void page(String urlString, int page, final PageHttpResponeHandler<T>  res) {
        page(urlString,null,page,res);
    }
    /**
     * Parses the "data" field of the reply into a Page of T before handing it on; T is the type
     * argument the handler's class gives PageHttpResponeHandler.
     */
    public static <T> void page(String urlString, RequestParams params, int page, final PageHttpResponeHandler<T> res) {
        page(urlString, params, page, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, com.alibaba.fastjson.JSONObject response) {
                // The cast works only when res is an instance of a class that extends
                // PageHttpResponeHandler with a concrete type argument, such as an anonymous new
                // PageHttpResponeHandler<Foo>() {}; otherwise the generic superclass is not a
                // ParameterizedType and the cast throws.
                res.onSuccess(statusCode,headers, JSON.parseObject(response.getString("data"), new TypeReference<Page<T>>(
                        ((ParameterizedType) res.getClass().getGenericSuperclass()).getActualTypeArguments()[0]) {
                }));
            }
        });
    }

    public static void page(String urlString, RequestParams params, int page, JsonHttpResponseHandler res) {
        RequestParams requestParams = bulidRequestParams(params);
        // These are put after the defaults are merged, so they replace any "page" or "pageSize" in
        // params; for example, page 2 sends page=2 and pageSize=6.
        requestParams.put("page", page);
        requestParams.put("pageSize", pageSize);
        get(applicationContext, urlString, headers, requestParams, res);
    }

    public static void page(String urlString, int page, JsonHttpResponseHandler res) {
        page(urlString,null,page,res);
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        RequestParams requestParams = bulidRequestParams(params);
        get(applicationContext, urlString, headers, requestParams, res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res) {
        RequestParams params = bulidRequestParams(null);
        get(applicationContext, urlString, headers, params, res);
    }

    public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) {
        RequestParams requestParams = bulidRequestParams(params);
        get(applicationContext, urlString, headers, requestParams, res);
    }

    public static void get(String urlString, BinaryHttpResponseHandler bHandler) {
        RequestParams params = bulidRequestParams(null);
        get(applicationContext, urlString, headers, params, bHandler);
    }

    /**
     * Each map entry becomes one file part named by its key, for example {"file":
     * "/sdcard/a.jpg"}. A null or empty map returns without any callback. FileNotFoundException
     * can only come from putting a File into the params.
     */
    public static void uploadFile(String urlString, Map<String, String> filePaths, JsonHttpResponseHandler callback) throws FileNotFoundException {
        if (filePaths == null || filePaths.size() == 0) return;
        RequestParams params = new RequestParams();
        for (String key : filePaths.keySet()) {
            File file = new File(filePaths.get(key));
            params.put(key, file);
        }
        uploadFile(urlString, params, callback);
    }

    public static void uploadFile(String urlString, RequestParams params, JsonHttpResponseHandler callback) {
        // With null params nothing is sent and the callback is never called.
        if (params != null) {
            RequestParams requestParams = bulidRequestParams(params);
            // No content type is given, so the multipart body goes with its own type and boundary.
            client.post(applicationContext, urlString, headers, requestParams, null, callback);
        }
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 请求封装（以 POST 方式发送）
     *
     * @param context 上下文
     * @param url     请求URl
     * @param headers 请求头
     * @param params  请求参数
     * @param responseHandler
     */
    private static void get(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler)  {
        // Logs the URL, headers and params on every call. load, by contrast, logs only when the
        // Application reports debug logging.
        BuglyLog.d(LOG_TAG, "RequestURL:");
        BuglyLog.d(LOG_TAG, "\t" + url);
        BuglyLog.d(LOG_TAG, "RequestHeader:");
        for (Header header : headers) {

            BuglyLog.d(LOG_TAG, "\t" + header.toString());
        }
        BuglyLog.d(LOG_TAG, "RequestParams:");
        BuglyLog.d(LOG_TAG, "\t" + params.toString());
        client.post(context, url, headers, params, "application/json", responseHandler);
    }

    /**
     * 构建请求参数
     * @param params
     * @return
     */
    public static RequestParams bulidRequestParams(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        // Caller values win over defaults that have the same key. The given params object is
        // filled in place and returned.
        if (defualt_params != null) {
            for (Map.Entry<String, String> entry : defualt_params.entrySet()) {
                if (!params.has(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Location is added only when neither coordinate is present; if just one of them is there,
        // neither is filled.
        if (!params.has("longitude") && !params.has("latitude")) {
            LocationKit.Location location = LocationKit.getInstance().getLocation().request();
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }
        return params;
    }


    /**
     * The listener-based get and post overloads route through load, with useCache false unless it
     * is given and with the progress dialog on.
     */
    public static <T> void get(String url, RequestParams params, OnLoadSuccessListener<T> listener) {
        HttpUtil.load(HttpMethod.GET, url, params, false, listener,true);
    }

    public static <T> void get(String url, RequestParams params, boolean useCache, OnLoadSuccessListener<T> listener) {
        HttpUtil.load(HttpMethod.GET, url, params, useCache, listener,true);
    }

    public static <T> void post(String url, RequestParams params, OnLoadSuccessListener<T> listener) {
        HttpUtil.load(HttpMethod.POST, url, params, false, listener,true);
    }

    public static <T> void post(String url, RequestParams params, boolean useCache,OnLoadSuccessListener<T> listener) {
        HttpUtil.load(HttpMethod.GET, url, params, useCache, listener,true);
    }

    public static <T> void load(HttpMethod method, String url, RequestParams params, OnLoadSuccessListener<T> listener) {
        HttpUtil.load(method, url, params, false, listener,true);
    }

    public static <T> void load(HttpMethod method, String url, RequestParams params, OnLoadSuccessListener<T> listener, boolean haveProgress) {
        HttpUtil.load(method, url, params, false, listener,haveProgress);
    }

    public enum HttpMethod {
        POST, GET
    }

    /**
     * 计算MD5摘要
     * @param val
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String getMD5(String val) throws NoSuchAlgorithmException {
        // getBytes encodes the string with the platform default charset.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(val.getBytes());
        byte[] digest = md5.digest();
        return getString(digest);
    }

    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Appends each byte's signed decimal value with no separator, so the bytes {-1, 16}
            // give "-116" and the length of the result varies.
            sb.append(b[i]);
        }
        return sb.toString();
    }

    /**
     * The cache key is taken from the URL path, without the API host, and the caller's params, so
     * calls to the same path with different params keep separate entries.
     */
    public static <T> void load(final HttpMethod method, final String url, RequestParams params, final boolean useCache, final OnLoadSuccessListener<T> listener, final boolean haveProgress) {
        // The params are read here, before the later load merges the defaults and location into
        // them, so the key holds only what the caller passed. With no params the key is the path
        // alone.
        String cacheKey = url.replace(APIHelper.getApiHost(), "") + (params != null ? params.toString() : "");
        String cacheName = null;
        try {
            cacheName = getMD5(cacheKey);
        } catch (NoSuchAlgorithmException e) {
            cacheName = cacheKey.replaceAll("/", "_");
        }

        // One SharedPreferences file per cache name, holding "timestamp" and "result".
        final SharedPreferences cache = applicationContext.getSharedPreferences(cacheName, Context.MODE_PRIVATE);

        long timestamp;
        String cacheResult;
        if (cacheManager.containsKey(cacheName)) {
            BuglyLog.d(LoadTAG, cacheName + "接口调用二级缓存");
            ResultModel result = cacheManager.get(cacheName);
            timestamp = result.getTimestamp();
            cacheResult = result.getResult();
        } else {
            BuglyLog.d(LoadTAG, cacheName + "接口调用一级缓存");
            // A timestamp of 0 means nothing is stored, yet this empty entry is still copied into
            // memory below.
            timestamp = cache.getLong("timestamp",0);
            cacheResult = cache.getString("result",null);
            ResultModel result = new ResultModel();
            result.setTimestamp(timestamp);
            result.setResult(cacheResult);
            // LoadHandler later writes only to the SharedPreferences file, so this in-memory entry
            // keeps the values read here until the stale branch removes it.
            cacheManager.put(cacheName, result);
            BuglyLog.d(LoadTAG, cacheName + "接口写入二级缓存");
        }
        if (useCache) { //能否缓存
            // The limit is 1,296,000,000 ms, which still fits in an int. A timestamp of 0 always
            // takes the else branch.
            if (timestamp > 0 && System.currentTimeMillis() - timestamp < 1000 * 60 * 60 * 24 * 15) { //如果缓存没有超过15天，直接从缓存读取
                if (listener != null) {
                    try {

                        LoadHandler<T> loadHandler = new LoadHandler<>();
                        loadHandler.setOnLoadSuccessListener(listener);
                        // A reply is stored only after its "success" was 1, so it goes straight to
                        // the one-argument onSuccess: synchronously on this thread, with no
                        // progress dialog. A JSON error here is only logged, and the listener
                        // hears nothing.
                        loadHandler.onSuccess(new JSONObject(cacheResult));

                    } catch (JSONException e) {
                        BuglyLog.e(LoadTAG, e.getMessage(), e);
                    }
                }
            } else {
                BuglyLog.d(LoadTAG, cacheName + "接口过时，清理缓存。");
                //缓存清理
                cacheManager.remove(cacheName);
                // commit writes synchronously before the network call, which gets this emptied
                // file so that a successful reply refills it.
                cache.edit().clear().commit();

                //调用网络
                load(method, url, params, cache, listener,haveProgress);
            }
        } else {
            // Without useCache the network is always used, but the cache file is still handed on,
            // so successful replies are stored anyway.
            load(method, url, params, cache, listener,haveProgress);
        }
    }

    /**
     * 加载数据
     * @param url
     * @param params
     * @param cache
     * @param listener
     * @param <T>
     */
    public static <T> void load(HttpMethod method, final String url, RequestParams params, SharedPreferences cache, OnLoadSuccessListener<T> listener, boolean haveProgress) {
        RequestParams requestParams = bulidRequestParams(params);
        if (((Application) applicationContext).isDebugLog()) {
            BuglyLog.d(LoadTAG, "RequestURL:");
            BuglyLog.d(LoadTAG, "\t" + url);
            BuglyLog.d(LoadTAG, "RequestHeader:");
            for (Header header : headers) {
                BuglyLog.d(LoadTAG, "\t" + header.toString());
            }
            BuglyLog.d(LoadTAG, "RequestParams:");
            BuglyLog.d(LoadTAG, "\t" + requestParams.toString());
        }

        // Each request gets its own handler, bound to the listener and the cache file, and it is
        // sent as a POST with the shared headers.
        LoadHandler<T> loadHandler = new LoadHandler<>();
        loadHandler.setOnLoadSuccessListener(listener);
        loadHandler.setCache(cache);
        // LoadHandler's flag starts as true, so it only needs setting when it is false.
        if (!haveProgress) {
            loadHandler.setHaveProgress(haveProgress);
        }

        client.post(applicationContext, url, getHeaders(), requestParams, "application/json", loadHandler);
    }

    /**
     * Turns the raw callbacks of one request into listener calls. It shows a progress dialog
     * between onStart and onFinish, stores successful replies in the cache file and parses "data".
     */
    private static class LoadHandler<T> extends com.loopj.android.http.JsonHttpResponseHandler {

        private ProgressDialog dialog;
        private OnLoadSuccessListener<T> onLoadSuccessListener;
        private SharedPreferences cache;
        private boolean haveProgress = true;

        public void setOnLoadSuccessListener(OnLoadSuccessListener<T> onLoadSuccessListener) {
            this.onLoadSuccessListener = onLoadSuccessListener;
        }

        public void setCache(SharedPreferences cache) {
            this.cache = cache;
        }

        public void setHaveProgress(boolean haveProgress) {
            this.haveProgress = haveProgress;
        }

        @Override
        public void onStart() {
            System.out.println("onStart");
            try {
                if (haveProgress) {
                    // Shown on whichever Activity AppManager reports as current; any exception is
                    // swallowed, and then no dialog is shown.
                    dialog = new ProgressDialog(AppManager.getAppManager().currentActivity(), "请稍后...").show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            } catch (Exception e) {
                // 无法显示进度框时忽略
            }
            super.onStart();
        }

        @Override
        public void onFinish() {
            System.out.println("onFinish");
            if (dialog!=null && haveProgress) {
                dialog.dismiss();
            }
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            System.out.println("onSuccess");
            BuglyLog.d(LoadTAG, response.toString());
            try {
                // A missing "success" key throws here; the listener then gets the reply as a
                // failure.
                int success = response.getInt("success");
                // Only 1 counts as success. Any other value, for example 0, goes to the listener
                // with the reply's "msg"; if "msg" is missing, the catch below reports the whole
                // reply instead.
                if (success == 1) {
                    if (cache != null) {
                        SharedPreferences.Editor editor = cache.edit();
                        editor.putLong("timestamp", System.currentTimeMillis());
                        editor.putString("result", response.toString());
                        editor.commit();
                    }
                    // If reading "msg" or "data" throws here, the reply is already stored, and the
                    // catch below reports it as a failure with the HTTP status.
                    onSuccess(response);
                } else if (onLoadSuccessListener != null) {
                    onLoadSuccessListener.onFailure(success, response.getString("msg"));
                }
            } catch (JSONException e) {
                BuglyLog.e(LoadTAG, e.getMessage(), e);
                if (onLoadSuccessListener != null) {
                    onLoadSuccessListener.onFailure(statusCode, response.toString());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            try {
                // In Base64 mode the text body is decoded, parsed as JSON and then handled exactly
                // like a JSON reply. A body that fails to decode or parse falls to the catch and
                // reaches the listener as raw text.
                if (ActivityUtils.getApplication().isBase64Result()) {
                    JSONObject response = new JSONObject(new String(Base64.decode(responseString, Base64.DEFAULT)));
                    onSuccess(statusCode, headers, response);
                } else {
                    if (onLoadSuccessListener != null) {
                        onLoadSuccessListener.onFailure(statusCode, responseString);
                    }
                }

            } catch (Exception e) {
                if (onLoadSuccessListener != null) {
                    onLoadSuccessListener.onFailure(statusCode, responseString);
                }
            }
        }

        // With no body (server unreachable) or a JSON body on an error status, the library calls
        // these forms instead; the body, or else the error, is handed on as text.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            onFailure(statusCode, headers, errorResponse != null ? errorResponse.toString() : String.valueOf(throwable), throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            onFailure(statusCode, headers, errorResponse != null ? errorResponse.toString() : String.valueOf(throwable), throwable);
        }

        public void onSuccess(JSONObject response) throws JSONException {
            if (onLoadSuccessListener != null) {
                // "data" is passed as null when it is missing, JSON null, blank or an empty object;
                // an object or a list is parsed into the listener's type.
                Object data = response.isNull("data") || StringUtils.isBlank(response.getString("data")) ? null : JSON.parse(response.getString("data"));
                // "msg" is read before "data" is used, so a missing "msg" throws. An empty list is
                // still parsed and passed on. "data" is parsed twice: once by JSON.parse to test
                // it for emptiness, and again into the listener's type.
                onLoadSuccessListener.onSuccess(response.getString("msg"), data != null && !(data instanceof Map && ((Map<?, ?>) data).isEmpty()) ? HttpUtil.parseObject(response.getString("data"), onLoadSuccessListener.getTypeReference()) : null);
            }
        }
    }

    public static <T> T parseObject(String json, TypeReference<T> type) {
        System.out.println(type.getType());
        // The target type is printed to stdout before fastjson parses the text into it.
        return JSON.parseObject(json, type);
    }

    /**
     * getTypeReference supplies the type that "data" is parsed into. onFailure gets either the
     * reply's "success" value or the HTTP status as its code, and by default shows the message as
     * a toast on the application context.
     */
    public static abstract class OnLoadSuccessListener<T> {
        public abstract void onSuccess(String message, T data);
        public abstract TypeReference<T> getTypeReference();

        public void onFailure(int success, String message) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
        }
    }

}

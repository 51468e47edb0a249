/*
 * Builds request URLs by prefixing a host string, stored statically by init, to an endpoint name
 * taken from a string or an enum's toString, with an optional query appended after a question
 * mark.
 */
package com.ralrevan.base.utils;

import com.loopj.android.http.RequestParams;

@SuppressWarnings("UnusedDeclaration")
public class APIHelper {
    private static String apiHost;
    private static APIHelper Instance;

    private APIHelper(String apiHost) {
        APIHelper.apiHost = apiHost;
    }

    public static String getApiHost() {
        return apiHost;
    }

    /**
     * Must run before any bulidApiUrl call, since until then apiHost is null; each call replaces
     * the stored host.
     */
    public static void init(String apiHost) {
        Instance = new APIHelper(apiHost);
    }

    public static APIHelper get() {
        return Instance;
    }

    public static String bulidApiUrl(Enum<?> api) {
        return bulidApiUrl(api.toString());
    }

    public static String bulidApiUrl(Enum<?> api, RequestParams params) {
        return bulidApiUrl(api.toString(), params.toString());
    }

    public static String bulidApiUrl(Enum<?> api, String params) {
        return bulidApiUrl(api.toString(), params);
    }

    public static String bulidApiUrl(String api) {
        return apiHost + api;
    }

    public static String bulidApiUrl(String api, String params) {
        // No slash is inserted, so host "h/", api "login" and params "a=1" give "h/login?a=1"; the
        // host must carry its own trailing slash.
        return bulidApiUrl(api) + "?" + params;
    }

}

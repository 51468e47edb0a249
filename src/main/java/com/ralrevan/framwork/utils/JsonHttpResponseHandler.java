package com.ralrevan.framwork.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ralrevan.base.utils.ActivityUtils;

import org.apache.http.Header;

/**
 * Parses the reply body with fastjson (decoding it first when the app's replies are Base64). A
 * body that does not parse on a successful reply is reported to onFailure with a null object.
 */
public class JsonHttpResponseHandler extends TextHttpResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject response;
        try {
            response = parse(responseString);
        } catch (Exception e) {
            onFailure(statusCode, headers, e, null);
            return;
        }
        onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        JSONObject response = null;
        try {
            response = parse(responseString);
        } catch (Exception e) {
            // not a JSON body
        }
        onFailure(statusCode, headers, throwable, response);
    }

    private static JSONObject parse(String body) {
        if (body != null && ActivityUtils.getApplication().isBase64Result()) {
            body = new String(Base64.decode(body, Base64.DEFAULT));
        }
        return JSON.parseObject(body);
    }
}

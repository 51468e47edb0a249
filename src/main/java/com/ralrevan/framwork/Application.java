/*
 * Base application start-up that prepares ActivityUtils first and then hands HttpUtil a default
 * request parameter map.
 */
package com.ralrevan.framwork;

import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.framwork.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class Application extends com.ralrevan.base.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityUtils.init(this);
        //设置http请求默认参数
        Map<String, String> params = new HashMap<String, String>();
        // The token is read once at start-up, so every default parameter set holds this one value.
        params.put("accessToken", getAccessToken());
        HttpUtil.init(params);
    }
}

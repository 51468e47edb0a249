/*
 * Implemented by the main activity to receive push JSON directly.
 */
package com.ralrevan.avoscloud.receiver;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送接收器，所有推送消息接收页面均需实现该接口
 */
public interface Receiver {
    void onReceive(JSONObject message);
}

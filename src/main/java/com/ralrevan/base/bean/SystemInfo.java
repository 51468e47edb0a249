/*
 * Holds a main class name, a device token and a push flag as a model whose inherited save and
 * clear keep these fields in shared preferences.
 */
package com.ralrevan.base.bean;

import com.ralrevan.base.model.BaseModel;

public class SystemInfo extends BaseModel<SystemInfo> {

    private String mainClass;
    private String deviceToken;
    /**
     * Push starts enabled until a caller or stored value sets it otherwise.
     */
    private boolean receivePush = true;

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isReceivePush() {
        return receivePush;
    }

    public void setReceivePush(boolean receivePush) {
        this.receivePush = receivePush;
    }
}

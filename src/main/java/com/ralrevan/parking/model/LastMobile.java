package com.ralrevan.parking.model;

import com.ralrevan.base.model.BaseModel;

/**
 * The mobile number of the last login, offered again on the login screen.
 */
public class LastMobile extends BaseModel<LastMobile> {
    private static final long serialVersionUID = 1L;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

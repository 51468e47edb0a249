package com.ralrevan.parking.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A warning published at a spot. warningCount is how many parked users it reached; avatar and
 * mobile are those of the member shown with it.
 */
public class Warning implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String address;
    /** seconds since the epoch */
    private long createTime;
    private int warningCount;
    private String avatar;
    private String mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(createTime * 1000L));
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

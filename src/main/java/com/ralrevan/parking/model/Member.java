/*
 * Bean for the logged-in member with getters and setters, persisted through BaseModel's save().
 * The test driver registers memberID and memberToken as HTTP init parameters after saving.
 */
package com.ralrevan.parking.model;

import com.ralrevan.base.model.BaseModel;

/**
 * The logged-in member, saved to preferences after login and cleared on logout.
 */
public class Member extends BaseModel<Member> {
    private static final long serialVersionUID = 1L;
    /**
     * Together with memberToken, this identifies the member to the backend in later calls.
     */
    private int memberID;
    private String memberToken;
    private String mobile;
    private String avatar;

    public int getMemberID() {
        return memberID;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public String getMemberToken() {
        return memberToken;
    }

    public void setMemberToken(String memberToken) {
        this.memberToken = memberToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

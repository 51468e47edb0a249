/*
 * Carries a single boolean flag, false until set, through a getter and setter on a BaseModel typed
 * by this class.
 */
package com.ralrevan.parking.model;

import com.ralrevan.base.model.BaseModel;

public class InHotArea extends BaseModel<InHotArea> {
    private static final long serialVersionUID = 3903414897808315863L;
    /**
     * 是否在禁止区域
     */
    private boolean inHotArea = false;

    public boolean isInHotArea() {
        return inHotArea;
    }

    public void setInHotArea(boolean inHotArea) {
        this.inHotArea = inHotArea;
    }
}

/*
 * Holds three integer counters, each starting at zero and read or replaced whole through its
 * getter and setter, on a BaseModel typed by this class.
 */
package com.ralrevan.parking.model;

import com.ralrevan.base.model.BaseModel;

public class FirstStart extends BaseModel<FirstStart> {
    private static final long serialVersionUID = 8912500766200630698L;
    // 正在停车
    private int doParkingCount = 0;
    /**
     * No setter checks its value, so negative counts or resets pass through unchanged, and nothing
     * here increments a counter.
     */
    private int stopParkingCount = 0;
    //获取警示信号
    private int getWarningCount = 0;

    public int getDoParkingCount() {
        return doParkingCount;
    }

    public void setDoParkingCount(int doParkingCount) {
        this.doParkingCount = doParkingCount;
    }

    public int getGetWarningCount() {
        return getWarningCount;
    }

    public void setGetWarningCount(int getWarningCount) {
        this.getWarningCount = getWarningCount;
    }

    public int getStopParkingCount() {
        return stopParkingCount;
    }

    public void setStopParkingCount(int stopParkingCount) {
        this.stopParkingCount = stopParkingCount;
    }
}

/*
 * Serializable bean for one parking, holding its position, status, warning count and stop time.
 */
package com.ralrevan.parking.model;

import java.io.Serializable;

/**
 * One parking of a member. status 0 while the warning is on; once stopped, stopTime holds its
 * duration as hours and minutes.
 */
public class Parking implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int status;
    private double latitude;
    private double longitude;
    private int warningCount;
    /**
     * Starts as zero hours and zero minutes, so getStopTime returns an array before any
     * setStopTime call; a parking stopped after 1 h 25 min would hold {1, 25}.
     */
    private int[] stopTime = {0, 0};

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    /** Hours, then minutes. */
    public int[] getStopTime() {
        return stopTime;
    }

    /**
     * The array is stored as given, not copied, so later writes to the caller's array change this
     * parking's stop time too.
     */
    public void setStopTime(int[] stopTime) {
        this.stopTime = stopTime;
    }
}

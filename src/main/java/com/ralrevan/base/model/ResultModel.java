package com.ralrevan.base.model;

/**
 * A cached reply body and the time (ms) it was stored.
 */
public class ResultModel {

    private long timestamp;
    private String result;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

/*
 * Callback with one no-argument method that signals some work has finished.
 */
package com.ralrevan.parking.utils;

public interface OnCompletedListenter {
    public void onCompleted();
}

// Stand-in for the AMap SDK's location error: the outcome of one fix (error code 0 = success).
package com.amap.api.location;

public class AMapLocException extends Exception {

    public static final int ERROR_CODE_NONE = 0;
    /** The device has no last known location. */
    public static final int ERROR_CODE_NO_FIX = 1;
    /** The app may not read the device location. */
    public static final int ERROR_CODE_NO_PERMISSION = 2;

    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

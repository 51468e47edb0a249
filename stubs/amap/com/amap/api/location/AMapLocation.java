// Stand-in for the AMap SDK's AMapLocation: a fix with its error and the area code (adCode) of
// the place it falls in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final AMapLocException exception;
    private final String adCode;

    AMapLocation(Location fix, String adCode) {
        super(fix);
        this.exception = new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success");
        this.adCode = adCode;
    }

    AMapLocation(String provider, int errorCode, String message) {
        super(provider);
        this.exception = new AMapLocException(errorCode, message);
        this.adCode = "";
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAdCode() {
        return adCode;
    }
}

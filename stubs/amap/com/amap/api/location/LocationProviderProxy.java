// Stand-in for the AMap SDK's LocationProviderProxy: names of the location providers.
package com.amap.api.location;

public final class LocationProviderProxy {

    /** Network location, with GPS as fallback while GPS is enabled. */
    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}

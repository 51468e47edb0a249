// Stand-in for the AMap SDK's GeocodeResult: the result type of a forward geocode, which nothing
// here asks for, so the stand-in never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}

// Stand-in for the AMap SDK's Marker: a point drawn on the MapView, kept with its settings.
package com.amap.api.maps.model;

import android.view.View;

public final class Marker {

    private static long lastOrder;

    private final View mapView;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private final float zIndex;
    private final boolean flat;
    private boolean infoWindowShown;
    private long order = ++lastOrder;

    /** Made by AMap.addMarker; mapView is redrawn when the marker changes. */
    public Marker(MarkerOptions options, View mapView) {
        this.mapView = mapView;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.zIndex = options.zIndex;
        this.flat = options.flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    /** Draws this marker after the others of the same zIndex. */
    public void setToTop() {
        order = ++lastOrder;
        mapView.invalidate();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        mapView.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isFlat() {
        return flat;
    }

    /** Drawing order among markers of the same zIndex (higher is drawn later). */
    public long getOrder() {
        return order;
    }
}

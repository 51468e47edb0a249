// Stand-in for the AMap SDK's AMap: the map controller of a MapView. Keeps the camera, markers,
// UI settings, my-location layer and listeners; camera and load events reach the listeners
// posted on the main looper, as the SDK delivers them.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AMap {

    // A new map shows central Beijing (Tiananmen) at city zoom.
    private static final CameraPosition START = new CameraPosition(new LatLng(39.908823, 116.397470), 10);

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = START;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMapTouchListener onMapTouchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = myLocation == null;
            myLocation = location;
            mapView.invalidate();
            // The SDK's default location type (the only one here, as no caller sets another)
            // brings the map to the first fix after activation, keeping the zoom.
            if (first && location != null && myLocationEnabled) {
                changeCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom), true, null);
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.applyTo(camera), true, null);
    }

    /**
     * Unlike the AMap SDK, which moves the camera gradually over an animation, this stub sets the
     * target at once. It reports the move as a single change and finish on the next main-looper
     * turn, exactly like moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update.applyTo(camera), true, null);
    }

    /**
     * This stub never calls onCancel, so onFinish runs even if another camera change comes first.
     * The SDK calls onCancel when a later camera change interrupts the animation.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update.applyTo(camera), true, callback);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    /** Turning the layer on activates the location source with the map's listener; off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                myLocation = null;
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        mapView.invalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.onMapTouchListener = listener;
    }

    private void changeCamera(final CameraPosition position, final boolean finished, final CancelableCallback callback) {
        camera = position;
        mapView.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    if (finished) {
                        onCameraChangeListener.onCameraChangeFinish(position);
                    }
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    // Called by MapView.

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void postLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void touched(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }

    /** A drag moved the centre: the camera changes, the gesture is not over yet. */
    void dragTo(LatLng target) {
        changeCamera(new CameraPosition(target, camera.zoom), false, null);
    }

    void dragFinished() {
        changeCamera(camera, true, null);
    }

    Location getMyLocation() {
        return myLocation;
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    List<Marker> getMarkersInDrawOrder() {
        List<Marker> sorted = new ArrayList<Marker>(markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                int byZ = Float.compare(a.getZIndex(), b.getZIndex());
                return byZ != 0 ? byZ : Long.compare(a.getOrder(), b.getOrder());
            }
        });
        return sorted;
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (myLocationEnabled && locationSource != null) {
            myLocationEnabled = false;
            locationSource.deactivate();
        }
    }
}

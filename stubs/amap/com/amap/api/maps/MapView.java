// Stand-in for the AMap SDK's MapView: a plain View that draws the markers and my-location dot
// of its AMap on a flat background (no tiles), pans on drag and takes the activity's lifecycle.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws only markers and the my-location dot on a flat colour with no map tiles, unlike the SDK's
 * MapView, which renders the map itself.
 */
public class MapView extends View {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9EDE1);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState; the map then reports itself loaded. */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null) {
            getMap().restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
        getMap().postLoaded();
    }

    public void onResume() {
        // Nothing runs in the background while paused, so there is nothing to restart.
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
    }

    /** Drops pending map events and deactivates the my-location layer. */
    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap map = getMap();
        map.touched(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Projection projection = new Projection(map.getCameraPosition(), getWidth(), getHeight());
                map.dragTo(projection.fromScreenLocation(new Point(Math.round(getWidth() / 2f + lastX - event.getX()),
                        Math.round(getHeight() / 2f + lastY - event.getY()))));
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    map.dragFinished();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Projection projection = new Projection(map.getCameraPosition(), getWidth(), getHeight());
        Location myLocation = map.getMyLocation();
        if (myLocation != null) {
            Point p = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            drawIcon(canvas, map.getMyLocationStyle().getMyLocationIcon(), p, Color.BLUE, false);
        }
        for (Marker marker : map.getMarkersInDrawOrder()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            int top = drawIcon(canvas, marker.getIcon(), p, Color.RED, true);
            // Only the title is drawn, as plain text above the icon, where the SDK shows an info
            // window holding title and snippet.
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p.x - paint.measureText(marker.getTitle()) / 2, top - 4, paint);
            }
        }
    }

    /** Draws the icon (a dot when it has no image) centred on p, or standing on p; returns its top. */
    private int drawIcon(Canvas canvas, BitmapDescriptor icon, Point p, int dotColor, boolean standing) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
        if (bitmap == null) {
            paint.setColor(dotColor);
            // An icon without an image becomes a 10-pixel dot here, where the SDK draws its
            // default pin image.
            canvas.drawCircle(p.x, p.y, 10, paint);
            return p.y - 10;
        }
        int top = standing ? p.y - bitmap.getHeight() : p.y - bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, top, paint);
        return top;
    }
}

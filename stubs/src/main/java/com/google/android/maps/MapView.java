// Stand-in for the Maps add-on's MapView. It draws no map (no tiles, no renderer): it keeps the
// centre and zoom level that its controller and a drag of the finger set, and holds the views
// pinned to points of the map. A drag moves the centre by the pixels dragged at the current zoom
// (256-pixel world at level 0, doubled each level).
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public static final int MIN_ZOOM = 1, MAX_ZOOM = 21;
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = MIN_ZOOM;
    private boolean builtInZoomControls;
    private float lastX, lastY;

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int BOTTOM_CENTER = 81;
        public GeoPoint point;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /** Called when the centre has moved, by the controller or by a drag that ended. */
    protected void onCenterChanged(GeoPoint center) {
    }

    /** Called when a drag of the map starts. */
    protected void onScrollStart(GeoPoint center) {
    }

    void moveTo(GeoPoint point) {
        center = point;
        onCenterChanged(point);
    }

    int zoomTo(int level) {
        if (level < MIN_ZOOM || level > MAX_ZOOM) {
            return -1;
        }
        zoom = level;
        return zoom;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            onScrollStart(center);
            return true;
        case MotionEvent.ACTION_MOVE:
            double d = degreesPerPixel() * 1e6;
            center = new GeoPoint((int) (center.getLatitudeE6() + (event.getY() - lastY) * d),
                    (int) (center.getLongitudeE6() - (event.getX() - lastX) * d));
            lastX = event.getX();
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            onCenterChanged(center);
            return true;
        }
        return super.onTouchEvent(event);
    }
}

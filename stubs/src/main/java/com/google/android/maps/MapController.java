// Stand-in for the Maps add-on's MapController: moves and zooms its MapView.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }

    public void animateTo(GeoPoint point) {
        mapView.moveTo(point);
    }

    public int setZoom(int level) {
        return mapView.zoomTo(level);
    }

    public boolean zoomIn() {
        return mapView.zoomTo(mapView.getZoomLevel() + 1) != -1;
    }

    public boolean zoomOut() {
        return mapView.zoomTo(mapView.getZoomLevel() - 1) != -1;
    }
}

// Stand-in for the Maps API's CameraUpdate: a camera move, to a point and zoom or to fit a bounds in the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
        this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.target = null;
        this.zoom = 0f;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera this update gives on a map view of the given size: for a bounds, its center at
     * the largest zoom at which the bounds, inset by the padding, fits the view.
     */
    CameraPosition apply(int widthPx, int heightPx, float density) {
        if (bounds == null) {
            return new CameraPosition(target, MapCanvasView.clampZoom(zoom));
        }
        // The latitude span is fitted linearly in degrees, while in the Mercator projection of
        // Google Maps the same span takes more pixels nearer the poles.
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double availableWidth = Math.max(1, widthPx - 2 * padding);
        double availableHeight = Math.max(1, heightPx - 2 * padding);
        double pixelsPerDegree = Double.POSITIVE_INFINITY;
        if (lngSpan > 0) {
            pixelsPerDegree = availableWidth / lngSpan;
        }
        if (latSpan > 0) {
            pixelsPerDegree = Math.min(pixelsPerDegree, availableHeight / latSpan);
        }
        float fitZoom = MapCanvasView.zoomFor(pixelsPerDegree, density);
        return new CameraPosition(bounds.getCenter(), MapCanvasView.clampZoom(fitZoom));
    }
}

// Stand-in for the Maps API's CameraPosition: where the map camera looks and how far it is zoomed in.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps API class, no tilt or bearing is kept.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("null camera target");
        }
        this.target = target;
        this.zoom = zoom;
    }
}

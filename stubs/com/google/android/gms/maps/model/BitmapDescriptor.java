// Stand-in for the Maps API's BitmapDescriptor: the image a marker is drawn with, here a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource the marker is drawn with. */
    public int getResourceId() {
        return resourceId;
    }
}

// Stand-in for the Maps API's Marker: one marker placed on a map, identified as "m0", "m1", ...
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    /** Made by the map; options must carry a position. */
    public Marker(String id, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The image the map draws this marker with; null for the default dot. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}

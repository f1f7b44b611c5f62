// Stand-in for the Maps API's MarkerOptions: the fluent description of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The plain map moves no markers: every marker stays where it was put. */
    public MarkerOptions draggable(boolean draggable) {
        // Ignored; the Maps API keeps it for isDraggable.
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** The plain map's marker label shows the title alone, so the snippet is not kept. */
    public MarkerOptions snippet(String snippet) {
        // Ignored; the Maps API keeps it for getSnippet.
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}

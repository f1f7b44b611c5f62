/*
 * Builds static-map image URLs from coordinates and hands them to BitmapLoader, with an
 * ImageViewTarget that puts the bitmap into the view. load centres a zoom-13 map on one marked
 * place. showImages leaves out centre and zoom and sends only a marker list for all events.
 */
package be.solririx.events;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;
import java.util.Locale;

import be.solririx.events.model.Event;

/**
 * Loads map images of the events' places from the static map service into image views, through
 * BitmapLoader and its cache.
 */
public class ImageLoader {

    private static final String STATIC_MAP = "https://maps.googleapis.com/maps/api/staticmap?size=640x320";

    /** The map around one place, with a marker on it. */
    public static void load(Activity activity, float latitude, float longitude, ImageView imageView) {
        // The same coordinate string serves as both the map centre and the marker position.
        String place = place(latitude, longitude);
        BitmapLoader.load(activity, STATIC_MAP + "&zoom=13&center=" + place + "&markers=" + place,
                new ImageViewTarget(imageView, null));
    }

    /**
     * The map of the events' places, one marker each. With a swap view the new image fades in over
     * the current one.
     */
    public static void showImages(Activity activity, List<Event> events, ImageView imageView, ImageView swapView) {
        StringBuilder markers = new StringBuilder();
        for (Event event : events) {
            // Markers are joined with "|", for example "50.85000,4.35000|51.05000,3.72000"; an
            // empty event list leaves the markers parameter empty.
            markers.append(markers.length() == 0 ? "" : "|")
                    .append(place(event.latitude, event.longitude));
        }
        BitmapLoader.load(activity, STATIC_MAP + "&markers=" + markers, new ImageViewTarget(imageView, swapView));
    }

    private static String place(float latitude, float longitude) {
        // Locale.ROOT keeps "." as the decimal mark; a comma locale would give "50,85000,4,35000",
        // which the service cannot split into latitude and longitude.
        return String.format(Locale.ROOT, "%.5f,%.5f", latitude, longitude);
    }
}

// Stand-in for the Maps API's GoogleMap: keeps the markers, lines and camera of a map fragment's plain map view.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MapCanvasView.MIN_ZOOM);
    private OnCameraChangeListener cameraListener;
    /** The camera listener that already has its report since it was set. */
    private OnCameraChangeListener reportedTo;
    private OnInfoWindowClickListener infoWindowListener;
    private MapCanvasView view;
    private int nextMarkerId;

    GoogleMap() {
    }

    /** The view that shows this map; a fragment gives a new one each time its view is created. */
    void setView(MapCanvasView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId, options);
        nextMarkerId++;
        markers.add(marker);
        view.addMarkerLabel(marker);
        view.refresh();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.refresh();
    }

    /** Moves the camera at once. It does not report to the camera change listener. */
    public void moveCamera(CameraUpdate update) {
        int width = view.getWidth();
        int height = view.getHeight();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Before layout, the screen size is used in place of the view's size, while the Maps API
        // throws for a bounds update on a map that has not been laid out.
        if (width <= 0 || height <= 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        // The Maps API also reports such a move to the camera change listener; this map does not.
        camera = update.apply(width, height, metrics.density);
        view.refresh();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * A listener set while the map view is shown gets one report of the current camera, posted to
     * the main thread; one set earlier gets it once the view is shown.
     */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
        reportedTo = null;
        if (listener != null && view.isShownOnScreen()) {
            reportCamera();
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    List<PolylineOptions> getPolylines() {
        return polylines;
    }

    /** Called by the view after each layout. */
    void onViewShown() {
        if (cameraListener != null && reportedTo != cameraListener) {
            reportCamera();
        }
    }

    void onInfoWindowClick(Marker marker) {
        if (infoWindowListener != null) {
            infoWindowListener.onInfoWindowClick(marker);
        }
    }

    private void reportCamera() {
        final OnCameraChangeListener listener = cameraListener;
        reportedTo = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // a listener replaced or removed in the meantime is not called any more
                if (cameraListener == listener) {
                    listener.onCameraChange(camera);
                }
            }
        });
    }
}

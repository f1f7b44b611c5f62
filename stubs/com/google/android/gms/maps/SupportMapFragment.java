// Stand-in for the Maps API's SupportMapFragment: a support-library fragment whose view is a plain map view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    /** The map outlives a recreated view: markers, lines and camera carry over to the new view. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        // This view draws no map tiles, while the Maps API's fragment loads tiles and shows them.
        MapCanvasView view = new MapCanvasView(inflater.getContext(), map);
        map.setView(view);
        deliverWaiting();
        return view;
    }

    /** onMapReady is posted to the main thread once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        waiting.add(callback);
        if (map != null) {
            deliverWaiting();
        }
    }

    private void deliverWaiting() {
        if (waiting.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> due = new ArrayList<OnMapReadyCallback>(waiting);
        waiting.clear();
        final GoogleMap readyMap = map;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : due) {
                    callback.onMapReady(readyMap);
                }
            }
        });
    }
}

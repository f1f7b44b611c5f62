/*
 * Applies a stored camera update to the overview map once, on the first camera change after
 * registration. The listener unregisters itself before moving the camera, so the move it triggers
 * does not call it again.
 */
package be.solririx.events.activities;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraMoveListener implements GoogleMap.OnCameraChangeListener {
    final MapOverviewActivity activity;
    final CameraUpdate update;

    CameraMoveListener(MapOverviewActivity activity, CameraUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    public void onCameraChange(CameraPosition cameraPosition) {
        activity.map.setOnCameraChangeListener(null);
        activity.map.moveCamera(update);
    }
}

/*
 * Runs on the view's thread after post and writes the kilometres only if the view's tag still
 * holds the expected location key, since a recycled view carries another key.
 */
package be.solririx.events.distance;

import android.widget.TextView;

final class DistanceTextUpdater implements Runnable {

    final TextView textView;
    final long distanceKm;
    final long expectedKey;

    DistanceTextUpdater(TextView textView, long key, long km) {
        this.textView = textView;
        this.expectedKey = key;
        this.distanceKm = km;
    }

    @Override
    public void run() {
        if(textView.getTag(DistanceService.tagKey).equals(expectedKey))
            textView.setText(String.valueOf(distanceKm));
    }
}

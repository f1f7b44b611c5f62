/*
 * Deletes every cached distance row on the thread that runs it; refresh starts it on a new thread.
 */
package be.solririx.events.distance;

import android.content.Context;

final class ClearDistancesTask implements Runnable {

    final Context context;

    ClearDistancesTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DistanceService.clearDistances(context);
    }
}

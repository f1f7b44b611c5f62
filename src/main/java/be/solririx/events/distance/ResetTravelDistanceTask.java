/*
 * Sets TravelDistance and TravelDistanceSource to 0 on every Event row, but skips the reset
 * entirely while event data is downloading; refresh runs it on its own thread.
 */
package be.solririx.events.distance;

import android.content.Context;

import be.solririx.events.EventDatabase;

final class ResetTravelDistanceTask implements Runnable {

    final Context context;

    ResetTravelDistanceTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if(EventDatabase.isDownloading()) return;
        EventDatabase db = new EventDatabase(context);
        db.database.execSQL("update [Event] set [TravelDistance] = 0, [TravelDistanceSource] = 0");
        db.close();
    }
}

/*
 * Runs updateTravelDistance for one event on the thread that saveTravelDistance starts, carrying
 * the new distance and its source; that method is synchronized on the event, so tasks for one
 * event apply one at a time.
 */
package be.solririx.events.model;

import android.content.Context;

class EventDistanceTask implements Runnable {

    final Event event;
    final Context context;
    final int travelDistance;
    final int travelDistanceSource;

    EventDistanceTask(Event event, Context context, int travelDistance, int travelDistanceSource) {
        this.event = event;
        this.context = context;
        this.travelDistance = travelDistance;
        this.travelDistanceSource = travelDistanceSource;
    }

    @Override
    public void run() {
        event.updateTravelDistance(context, travelDistance, travelDistanceSource);
    }
}

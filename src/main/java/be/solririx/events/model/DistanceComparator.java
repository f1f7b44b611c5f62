/*
 * Orders events by ascending travel distance for EventDay's distance-sorted list.
 */
package be.solririx.events.model;

import android.content.Context;

import java.util.Comparator;

class DistanceComparator implements Comparator {

    private final Context context;

    public DistanceComparator(Context context) {
        this.context = context;
    }

    /**
     * A comparison may trigger an estimate for an event with no distance yet; getTravelDistance
     * keeps it with source 1, so later comparisons reuse the value instead of estimating again.
     */
    public int compareTravelDistance(Event event1, Event event2) {
        Integer distance1 = event1.getTravelDistance(context);
        Integer distance2 = event2.getTravelDistance(context);
        return distance1.compareTo(distance2);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareTravelDistance((Event) object1, (Event) object2);
    }

}

/*
 * Orders review entries by their distance from a fixed origin, nearest first, using
 * AppUtils.distance; findNear sorts its filtered results with it.
 */
package be.solririx.events.model.forecast;

import be.solririx.events.AppUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;

class DistanceComparator implements Comparator
{

    final ReviewCache cache;
    final LatLng origin;

    DistanceComparator(ReviewCache c, LatLng origin)
    {
        this.cache = c;
        this.origin = origin;
    }

    public int compareByDistance(ReviewEntry e1, ReviewEntry e2)
    {
        // Both distances are computed again on every comparison, so a sort of n entries calls
        // AppUtils.distance about 2·n·log n times.
        return Double.compare(AppUtils.distance(origin.latitude, origin.longitude, e1.lat, e1.lon), AppUtils.distance(origin.latitude, origin.longitude, e2.lat, e2.lon));
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByDistance((ReviewEntry)o1, (ReviewEntry)o2);
    }
}

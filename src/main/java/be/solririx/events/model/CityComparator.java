/*
 * Orders events by city, ignoring case, so "ghent" and "Ghent" compare equal; EventDay uses it to
 * sort a day's events by city.
 */
package be.solririx.events.model;

import java.util.Comparator;

class CityComparator implements Comparator {

    final EventDay day;

    CityComparator(EventDay day) {
        this.day = day;
    }

    public int compareCities(Event event1, Event event2) {
        String city1 = event1.city;
        String city2 = event2.city;
        return city1.compareToIgnoreCase(city2);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareCities((Event) object1, (Event) object2);
    }

}

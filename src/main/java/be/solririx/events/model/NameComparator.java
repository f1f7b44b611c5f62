/*
 * Orders events by name, ignoring case, so "Ghent Fair" and "ghent fair" compare equal; EventDay
 * uses it for a day's name-sorted list.
 */
package be.solririx.events.model;

import java.util.Comparator;

class NameComparator implements Comparator {

    final EventDay day;

    NameComparator(EventDay day) {
        this.day = day;
    }

    public int compareNames(Event event1, Event event2) {
        String name1 = event1.name;
        String name2 = event2.name;
        return name1.compareToIgnoreCase(name2);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareNames((Event) object1, (Event) object2);
    }

}

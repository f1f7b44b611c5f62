/*
 * Groups events by calendar day and serves each day's events sorted by name, city or distance. Two
 * static caches hold the recent days and the days with nearby events until clearCache; each
 * EventDay also keeps its own sorted lists and nearby subset once built. getNearbyEvents builds on
 * the distance-sorted list, and listNonEmpty builds on queryRecent plus getNearbyEvents, so one
 * call can open the database once per recent day.
 */
package be.solririx.events.model;

import android.content.Context;
import android.database.Cursor;

import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.AppComponents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class EventDay {
    /**
     * Both stay filled until clearCache; while cachedEvents is set, the argument of a later
     * queryRecent call is ignored.
     */
    private static List cachedEvents = null;
    private static List cachedNonEmptyDays = null;

    public long timestamp;
    public DateTime date;
    public int count;
    private List eventsSortedByName;
    private List eventsSortedByCity;
    private List eventsSortedByDistance = null;
    private List nearbyEvents;

    private EventDay(DateTime date) {
        eventsSortedByName = null;
        eventsSortedByCity = null;
        nearbyEvents = null;
        setDate(date);
    }

    /**
     * Looks the day up among the recent days; when none matches or the query fails, it returns a
     * new EventDay dated today with a count of 0.
     */
    public static EventDay forDate(Context context, DateTime date) {
        try {
            List eventDays = queryRecent(context, 14);
            Iterator iterator = eventDays.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                EventDay eventDay = (EventDay) iterator.next();
                if (AppUtils.isSameDay(eventDay.date, date)) {
                    return eventDay;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventDay eventDay = new EventDay(AppUtils.today());
        eventDay.count = 0;
        return eventDay;
    }

    private static EventDay fromCursor(Cursor cursor) {
        // Column 0 is the day's timestamp, column 1 its date in milliseconds and column 2 its
        // event count; the timestamp from column 0 replaces the one setDate derived.
        DateTime date = AppUtils.fromMillis(cursor.getLong(1));
        EventDay eventDay = new EventDay(date);
        eventDay.timestamp = cursor.getLong(0);
        eventDay.date = date;
        eventDay.count = cursor.getInt(2);
        return eventDay;
    }

    /**
     * Counts only events within the preferred travel distance, not the whole day; the count field
     * holds the database's figure instead.
     */
    public int countEvents(Context context) {
        return getNearbyEvents(context).size();
    }

    public boolean isPast() {
        DateTime today = AppUtils.today();
        boolean past = date.isBefore(today);
        return past;
    }

    // Events within the maximum travel distance from the preferences.
    public List getNearbyEvents(Context context) {
        // Built once per instance, so a later change to the maximum distance is not seen by this
        // day until a new EventDay is created.
        if (nearbyEvents != null) {
            return nearbyEvents;
        }

        AppPrefs prefs = AppComponents.getInstance(context).getPrefs();
        List nearby = new ArrayList();

        List events = getEventsByDistance(context);
        for (Iterator i = events.iterator(); i.hasNext(); ) {
            Event event = (Event) i.next();
            int distance = event.getTravelDistance(context);
            // The bound is inclusive: with a maximum of 30, distances 10, 30 and 45 keep the first
            // two, still in ascending distance order.
            if (distance <= prefs.getMaxTravelDistance()) {
                nearby.add(event);
            }
        }

        nearbyEvents = nearby;
        return nearbyEvents;
    }

    public static List listNonEmpty(Context context) {
        List eventDays;
        if (cachedNonEmptyDays != null) {
            eventDays = cachedNonEmptyDays;
        } else {
            eventDays = new ArrayList();
            int interval = 14;
            List days = queryRecent(context, interval);
            for (Iterator i = days.iterator(); i.hasNext();) {
                EventDay eventDay = (EventDay) i.next();
                // countEvents builds each day's distance-sorted list, so this loop queries the
                // database for every recent day.
                if (eventDay.countEvents(context) > 0) {
                    eventDays.add(eventDay);
                }
            }
            cachedNonEmptyDays = eventDays;
        }
        return eventDays;
    }

    public static List queryRecent(Context context, int daysSince) {
        List eventDays;
        // A failure returns an empty list without caching it, so the next call queries again;
        // cachedEvents is set only after the cursor is read through.
        try {
            if (cachedEvents != null) {
                eventDays = cachedEvents;
            } else {
                eventDays = new ArrayList();
                EventDatabase database = new EventDatabase(context);
                Cursor cursor = null;
                try {
                    cursor = database.queryEventsSinceDays(daysSince);
                    while (cursor.moveToNext()) {
                        EventDay day = EventDay.fromCursor(cursor);
                        eventDays.add(day);
                    }
                    cachedEvents = eventDays;
                } finally {
                    if (cursor != null) { cursor.close(); }
                    database.close();
                }
            }
        } catch (Exception e) {
            eventDays = new ArrayList();
        }
        return eventDays;
    }

    private List queryEvents(Context context, String sortByColumn, Comparator comparator) {
        List events;
        try {
            events = new ArrayList();

            EventDatabase database = new EventDatabase(context);
            Cursor cursor = null;
            try {
                // The database orders rows by sortByColumn; Collections.sort is stable, so events
                // the comparator ranks equal keep that order.
                cursor = database.queryEventsOnDate(date, sortByColumn);
                while (cursor.moveToNext()) {
                    events.add(new Event(database, cursor));
                }
                if (comparator != null) {
                    Collections.sort(events, comparator);
                }
            } finally {
                if (cursor != null) { cursor.close(); }
                database.close();
            }

        } catch (Exception e) {
            events = new ArrayList();
        }

        return events;
    }

    private void setDate(DateTime date) {
        // Seconds since the epoch; for example 1,500,000 milliseconds give 1500.
        timestamp = date.getMillis() / 1000L;
        this.date = date;
    }

    /**
     * Clears only the static lists; EventDay objects already handed out keep their own sorted and
     * nearby lists.
     */
    public static void clearCache() {
        cachedEvents = null;
        cachedNonEmptyDays = null;
    }

    public List getEventsByDistance(Context context) {
        List events;
        if (eventsSortedByDistance != null) {
            events = eventsSortedByDistance;
        } else {
            // Rows come ordered by name, and the stable distance sort leaves events at equal
            // distance in name order.
            events = new ArrayList(queryEvents(context, "Name", new DistanceComparator(context)));
            eventsSortedByDistance = events;
        }
        return events;
    }

    public List getEventsByName(Context context) {
        if (eventsSortedByName == null) {
            eventsSortedByName = queryEvents(context, "Name", new NameComparator(this));
        }
        return eventsSortedByName;
    }

    public List getEventsByCity(Context context) {
        if (eventsSortedByCity == null) {
            eventsSortedByCity = queryEvents(context, "City", new CityComparator(this));
        }
        return eventsSortedByCity;
    }

}

/*
 * Holds one event row read from a database cursor, plus every column as a string for lookup by
 * name. Column indexes are resolved once into static fields, so each cursor passed in must share
 * the first one's layout until resetColumnIndexes is called. Travel distance carries a source: 0
 * not yet known, 1 an estimate made on demand, 2 a value that updateTravelDistance also writes to
 * the Event table, on a thread started by saveTravelDistance.
 */
package be.solririx.events.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.View;

import be.solririx.events.EventDatabase;
import be.solririx.events.distance.DistanceService;

import java.util.Date;
import java.util.HashMap;

public class Event {

    public long rowId;
    public String name;
    public String city;
    public String markerId;
    public long timestamp;
    public float latitude;
    public float longitude;
    public String funFactorText = null;
    private String promoter;
    private int travelDistance;
    private int travelDistanceSource;
    private boolean cancelled;
    private HashMap columns;

    /**
     * -1 means not yet resolved; cacheColumnIndexes fills all of these while idColumn is still -1.
     */
    private static int idColumn = -1;
    private static int latitudeColumn = -1;
    private static int longitudeColumn = -1;
    private static int nameColumn = -1;
    private static int cityColumn = -1;
    private static int dateColumn = -1;
    private static int travelDistanceColumn = -1;
    private static int travelDistanceSourceColumn = -1;
    private static int cancelledColumn = -1;
    private static int promoterColumn = -1;

    /**
     * Opens its own database and closes both cursor and database in finally; returns null when the
     * context is null or no row has that id.
     */
    public static Event findById(Context context, long rowId) {
        Event event = null;
        if (context != null) {
            EventDatabase database = new EventDatabase(context);
            Cursor cursor = null;
            try {
                cursor = database.queryEventById(rowId);
                if (cursor != null && cursor.moveToNext()) {
                    event = new Event(database, cursor);
                }
            } finally {
                if (cursor != null) { cursor.close(); }
                database.close();
            }
        }
        return event;
    }

    /**
     * Needed when cursors with a different column layout follow, otherwise they are read at the
     * indexes of the first cursor.
     */
    public static void resetColumnIndexes() {
        idColumn = -1;
        latitudeColumn = -1;
        longitudeColumn = -1;
        nameColumn = -1;
        cityColumn = -1;
        dateColumn = -1;
        travelDistanceColumn = - 1;
        travelDistanceSourceColumn = -1;
        cancelledColumn = -1;
        promoterColumn = -1;
    }

    public Event(EventDatabase database, Cursor cursor) {
        // A null argument leaves every field at its default and columns null, so getColumn returns
        // "" for such an event.
        if (database == null || cursor == null) { return; }

        cacheColumnIndexes(cursor);
        rowId = cursor.getLong(idColumn);
        latitude = cursor.getFloat(latitudeColumn);
        longitude = cursor.getFloat(longitudeColumn);
        name = cursor.getString(nameColumn);
        city = cursor.getString(cityColumn);
        timestamp = cursor.getLong(dateColumn);
        promoter = cursor.getString(promoterColumn);

        // getColumnIndex gives -1 for an absent column, so a cursor without TravelDistance leaves
        // distance and source at 0, meaning unknown.
        if (travelDistanceColumn >= 0) {
            travelDistance = cursor.getInt(travelDistanceColumn);
            travelDistanceSource = cursor.getInt(travelDistanceSourceColumn);
        }
        if (cancelledColumn >= 0) {
            // Any value in the column marks the event as cancelled.
            cancelled = !cursor.isNull(cancelledColumn);
        }

        // Every column, including those read above, is stored by name with its value read as a
        // string, for getColumn, getTime and getAddress.
        columns = new HashMap();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String columnName = cursor.getColumnName(i);
            String columnValue = cursor.getString(i);
            columns.put(columnName, columnValue);
        }
    }

    /**
     * Synchronized so concurrent constructors resolve the indexes only once; the check on idColumn
     * skips the lookups after the first cursor.
     */
    private static synchronized void cacheColumnIndexes(Cursor cursor) {
        if (idColumn == -1) {
            idColumn = cursor.getColumnIndex("_id");
            latitudeColumn = cursor.getColumnIndex("Lat");
            longitudeColumn = cursor.getColumnIndex("Lon");
            nameColumn = cursor.getColumnIndex("Name");
            cityColumn = cursor.getColumnIndex("City");
            dateColumn = cursor.getColumnIndex("Date");
            travelDistanceColumn = cursor.getColumnIndex("TravelDistance");
            travelDistanceSourceColumn = cursor.getColumnIndex("TravelDistanceSource");
            cancelledColumn = cursor.getColumnIndex("Cancelled");
            promoterColumn = cursor.getColumnIndex("Promoter");
        }
    }

    // A source of 0 means no distance has been computed yet.
    public int getTravelDistance(Context context) {
        if (travelDistanceSource != 0) {
            return travelDistance;
        } else {
            // The estimate is kept with source 1, so later calls return it without estimating
            // again; it is not written to the database.
            travelDistance = DistanceService.estimateDistance(context, latitude, longitude);
            travelDistanceSource = 1;
            return travelDistance;
        }
    }

    /**
     * Before Honeycomb the distance always comes from DistanceService with no view. From Honeycomb
     * on, the view's tag is reset first, and a stored source-2 distance is returned directly
     * without asking DistanceService.
     */
    public int bindTravelDistance(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return DistanceService.updateDistance(context, this, null);
        } else {
            DistanceService.resetTag(view);
            if (travelDistanceSource == 2) {
                return travelDistance;
            } else {
                return DistanceService.updateDistance(context, this, view);
            }
        }
    }

    /**
     * Returns "" for a null name, an event built without a cursor, or a column the cursor did not
     * have; a column present with a null value yields null.
     */
    public String getColumn(String name) {
        if (name == null) {
            return "";
        }
        if (columns == null) {
            return "";
        }
        if (!columns.containsKey(name)) {
            return "";
        } else {
            return (String) columns.get(name);
        }
    }

    /**
     * Does nothing before Honeycomb or when both values already match; otherwise the update runs
     * on a new thread through EventDistanceTask, which calls updateTravelDistance.
     */
    public void saveTravelDistance(Context context, int distance, int distanceSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (travelDistance != distance || travelDistanceSource != distanceSource) {
                EventDistanceTask task = new EventDistanceTask(this, context, distance, distanceSource);
                Thread thread = new Thread(task);
                thread.start();
            }
        }
    }

    public Date getDate() {
        // The stored timestamp is in seconds; for example 1500 becomes 1,500,000 milliseconds.
        long millis = timestamp * 1000L;
        Date date = new Date(millis);
        return date;
    }

    // Only distances with source 2 are written to the database.
    public synchronized void updateTravelDistance(Context context, int distance, int distanceSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The comparison is repeated here under the event's lock, since saveTravelDistance
            // checked it without holding the lock.
            if (travelDistance != distance || travelDistanceSource != distanceSource) {
                travelDistance = distance;
                travelDistanceSource = distanceSource;
                if (distanceSource == 2) {
                    EventDatabase eventDatabase = null;
                    try {
                        Object[] querySelect = new Object[] { distance, distanceSource, rowId };
                        eventDatabase = new EventDatabase(context);
                        String query = "update [Event] set [TravelDistance] = ?, [TravelDistanceSource] = ? where [_id] = ?";
                        eventDatabase.database.execSQL(query, querySelect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (eventDatabase != null) { eventDatabase.close(); }
                    }
                }
            }
        }
    }

    public String getTime() {
        return (String) columns.get("Time");
    }

    public String getAddress() {
        return (String) columns.get("Address");
    }

    public boolean isCancelled() {
        return cancelled;
    }

}

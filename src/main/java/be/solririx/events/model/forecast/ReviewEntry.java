/*
 * Holds one review row. The event details are copied once, and the score and remarks are the only
 * fields that can change after construction. An entry is built either from an Event, for a first
 * review, or from a Cursor on the Review table. The Cursor constructor reads the same columns that
 * ReviewCache.onCreate defines and ReviewCache.save writes.
 */
package be.solririx.events.model.forecast;

import android.database.Cursor;

import be.solririx.events.model.Event;

import java.util.Calendar;

public class ReviewEntry
{
    public final long rowId;
    public final String name;
    public final long date;
    public final int dayOfYear;
    public final String city;
    public final String address;
    public final float lat;
    public final float lon;
    public final String promoter;
    public final String organizer;
    public final String time;
    public final String distances;
    public final String description;
    public final String forum;
    public int score;
    public String remarks;

    public ReviewEntry(Event e)
    {
        rowId = e.rowId;
        name = e.name;
        city = e.city;
        lat = e.latitude;
        lon = e.longitude;
        date = e.timestamp;
        // The event timestamp is taken as seconds, since dayOfYear multiplies its input by 1000.
        dayOfYear = dayOfYear(e.timestamp);
        address = e.getAddress();
        promoter = e.getColumn("Promoter");
        organizer = e.getColumn("Organizer");
        time = e.getTime();
        distances = e.getColumn("Distances");
        description = e.getColumn("Description");
        forum = e.getColumn("Forum");
        remarks = "";
        // Events without a review start at the middle score of 50 with empty remarks.
        score = 50;
    }

    public ReviewEntry(Cursor c)
    {
        // getColumnIndex returns -1 for a missing column, so the cursor must come from a query
        // that selects every Review column.
        rowId = c.getLong(c.getColumnIndex("_id"));
        name = c.getString(c.getColumnIndex("Name"));
        date = c.getLong(c.getColumnIndex("Date"));
        dayOfYear = c.getInt(c.getColumnIndex("DayOfYear"));
        city = c.getString(c.getColumnIndex("City"));
        address = c.getString(c.getColumnIndex("Address"));
        lat = c.getFloat(c.getColumnIndex("Lat"));
        lon = c.getFloat(c.getColumnIndex("Lon"));
        promoter = c.getString(c.getColumnIndex("Promoter"));
        organizer = c.getString(c.getColumnIndex("Organizer"));
        time = c.getString(c.getColumnIndex("Time"));
        distances = c.getString(c.getColumnIndex("Distances"));
        description = c.getString(c.getColumnIndex("Description"));
        forum = c.getString(c.getColumnIndex("Forum"));
        score = c.getInt(c.getColumnIndex("Score"));
        remarks = c.getString(c.getColumnIndex("Remarks"));
    }

    /**
     * Converts a time in seconds to a day number from 1 to 366, using the default time zone and
     * calendar.
     */
    public static int dayOfYear(long epoch)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epoch * 1000);
        return cal.get(Calendar.DAY_OF_YEAR);
    }
}

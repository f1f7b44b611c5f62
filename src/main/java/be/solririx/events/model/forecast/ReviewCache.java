/*
 * Stores reviews of events in a local SQLite table and uses them to predict a score for an event
 * that has no review yet. Each query method opens its own database connection, reads or writes,
 * and closes it in a finally block. It prints and swallows any exception, so callers get an empty
 * list, null or -1 instead. startScoring runs the prediction off the calling thread through
 * ReviewLookupTask, which calls computeScore and posts the result back through CallbackPoster.
 * Rows are keyed by the event's row id, so saving an entry again replaces the earlier review.
 */
package be.solririx.events.model.forecast;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import be.solririx.events.AppComponents;
import be.solririx.events.AppUtils;
import be.solririx.events.StringResources;
import be.solririx.events.model.Event;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewCache extends SQLiteOpenHelper
{

    /**
     * Application context, used later for the preferences in computeScore and for the Event lookup
     * in findOrFetch.
     */
    private Context appContext;

    private ReviewCache(Context context)
    {
        // Schema version 1; onCreate builds the table the first time the database file is opened.
        super(context, databasePath(context), null, 1);

        if(context != null)
            appContext = context.getApplicationContext();
    }

    public static ReviewCache open(Context c)
    {
        return new ReviewCache(c);
    }

    /**
     * Returns at once. The Handler is created on the calling thread, so that thread must have a
     * Looper, and the callback later runs on it.
     */
    public static void startScoring(Context context, long eventId, int dayOfYear, float lat, float lon, ScoreCallback callback)
    {
        Handler handler = new Handler();
        Thread t = new Thread(new ReviewLookupTask(context, eventId, dayOfYear, lat, lon, handler, callback));
        t.start();
    }

    private static String databasePath(Context context)
    {
        // The file name includes the appid string resource, so each app id gets its own review
        // database.
        final String dbFilename = "review." + context.getString(StringResources.appid) + ".db";
        return AppComponents.getInstance(context).getDatabasePath(dbFilename).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        final String sql = "CREATE TABLE [Review] (\n" +
                "\t[_id] integer NOT NULL, \n" +
                "\t[Date] integer NOT NULL, \n" +
                "\t[DayOfYear] integer NOT NULL, \n" +
                "\t[City] text, \n" +
                "\t[Name] text, \n" +
                "\t[Address] text, \n" +
                "\t[Lat] real NOT NULL, \n" +
                "\t[Lon] real NOT NULL, \n" +
                "\t[Promoter] text, \n" +
                "\t[Organizer] text, \n" +
                "\t[Time] text, \n" +
                "\t[Distances] text, \n" +
                "\t[Description] text, \n" +
                "\t[Forum] text, \n" +
                "\t[Score] integer, \n" +
                "\t[Remarks] text, \n" +
                "\tCONSTRAINT [PK_Event] PRIMARY KEY ([_id])\n" +
                ")";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    private Cursor queryByScore(SQLiteDatabase db)
    {
        // Highest score first. computeScore also reads every row through this query, and there the
        // order does not matter.
        return db.rawQuery("SELECT * FROM review ORDER BY score DESC", new String[]{});
    }

    private ReviewEntry entryFor(Event event)
    {
        // An already saved review wins and keeps its score and remarks; otherwise a new, unsaved
        // entry is built from the event with default values.
        ReviewEntry entry = findById(event.rowId);
        if(entry != null) return entry;

        return new ReviewEntry(event);
    }

    public ReviewEntry findById(long rowId)
    {
        ReviewEntry entry = null;
        try
        {
            SQLiteDatabase db = getReadableDatabase();
            // Gives null both when no row matches and when opening or querying fails.
            Cursor cursor = db.rawQuery("SELECT * FROM [Review] WHERE [_id] = ?", new String[] {String.valueOf(rowId)});
            try
            {
                if(cursor.moveToFirst()) entry = new ReviewEntry(cursor);
            }
            finally
            {
                cursor.close();
                db.close();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return entry;
    }

    public List getAll()
    {
        // Empty on failure, but rows already read before an exception stay in the list.
        List entries = new ArrayList();
        try
        {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = queryByScore(db);
            try
            {
                while(c.moveToNext())
                {
                    entries.add(new ReviewEntry(c));
                }
            }
            finally
            {
                c.close();
                db.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return entries;
    }

    public List findAroundDate(long centerDate)
    {
        List entries = new ArrayList();
        try
        {
            // centerDate is in seconds, the unit ReviewEntry.dayOfYear expects.
            int dayOfYear = (int)(ReviewEntry.dayOfYear(centerDate));

            SQLiteDatabase db = getReadableDatabase();
            // Window of 30 days before to 60 days after, wrapping around the year end
            long from = dayOfYear - 30;
            long to = dayOfYear + 60;

            // These defaults make the two wrap clauses match nothing, since day numbers lie
            // between 1 and 366.
            long wrapFrom = 366;
            long wrapTo = 0;

            // Example: day 10 gives from -20, so wrapFrom becomes 345 and from becomes 0,
            // selecting days 1 to 69 and 346 to 366.
            if(from < 0)
            {
                wrapFrom = 365 + from;
                from = 0;
            }
            // Example: day 330 gives to 390, so wrapTo becomes 25 and to becomes 366, selecting
            // days 301 to 365 and 1 to 24.
            if(to > 365)
            {
                wrapTo = to - 365;
                to = 366;
            }

            try
            {
                // All bounds are exclusive, and results are ordered by the Time text column rather
                // than by date.
                Cursor c = db.rawQuery("SELECT * FROM review WHERE (DayOfYear > ? AND DayOfYear < ?) OR (DayOfYear > ?) OR (DayOfYear < ?) ORDER BY Time", new String[]{String.valueOf(from), String.valueOf(to), String.valueOf(wrapFrom), String.valueOf(wrapTo)});
                try
                {
                    while(c.moveToNext())
                    {
                        entries.add(new ReviewEntry(c));
                    }
                }
                finally
                {
                    c.close();
                }
            }
            finally
            {
                db.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return entries;
    }

    public List findNear(LatLng position, double distanceKm)
    {
        List entries = new ArrayList();
        try
        {
            SQLiteDatabase db = getReadableDatabase();
            try
            {
                // A rectangle around the position pre-filters rows in SQL, and the exact distance
                // check below drops its corners. Example: 50 km gives a latitude half-width of
                // about 0.450 degrees and a longitude half-width of about 0.714 degrees.
                double latDiff = distanceKm / 111.1;
                double latFrom = position.latitude - latDiff;
                double latTo = position.latitude + latDiff;

                double lonDiff = latDiff / 0.63;
                double lonFrom = position.longitude - lonDiff;
                double lonTo = position.longitude + lonDiff;

                Cursor c = db.rawQuery("SELECT * FROM review WHERE lat > ? AND lat < ? AND lon > ? and lon < ?", new String[]{String.valueOf(latFrom), String.valueOf(latTo), String.valueOf(lonFrom), String.valueOf(lonTo)});
                try
                {
                    while(c.moveToNext())
                    {
                        ReviewEntry entry = new ReviewEntry(c);

                        double distance = AppUtils.distance(position.latitude, position.longitude, entry.lat, entry.lon);
                        // Strictly less, so an entry exactly distanceKm away is left out.
                        if(distance < distanceKm)
                        {
                            entries.add(entry);
                        }
                    }
                }
                finally
                {
                    c.close();
                }
            }
            finally
            {
                db.close();
            }

            // The sort runs after the database is closed, only on entries that passed the distance
            // check.
            Collections.sort(entries, new DistanceComparator(this, position));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return entries;
    }

    /**
     * Predicts a score as the mean of all stored review scores, each weighted by how close the
     * review is in place and in season. It returns -1 when the total weight is under 0.5 or
     * anything fails; otherwise the value is clamped to 0..100.
     */
    public int computeScore(int dayOfYear, float lat, float lon)
    {
        try
        {
            // Reviews farther away than 1.2 times the maximum travel distance preference get zero
            // weight.
            double dMax = 1.2 * AppComponents.getInstance(appContext).getPrefs().getMaxTravelDistance();
            double numerator = 0;
            double denominator = 0;

            SQLiteDatabase db = getReadableDatabase();
            try
            {
                Cursor c = queryByScore(db);
                try
                {
                    while(c.moveToNext())
                    {
                        ReviewEntry entry = new ReviewEntry(c);

                        double d = AppUtils.distance(lat, lon, entry.lat, entry.lon);
                        double scoreDistance = 0;
                        // Example: with dMax 60 and d 30 the distance weight is (30/60)^2 = 0.25,
                        // and at d 60 or more it is 0.
                        if(d < dMax)
                        {
                            scoreDistance = (dMax - d) / dMax;
                            scoreDistance *= scoreDistance;
                        }

                        int day = dayOfYear;
                        int entryDay = entry.dayOfYear;
                        // The three differences compare the days within the same year and shifted
                        // one year either way, so the smallest is the true gap across the year
                        // end. Example: day 10 against 360 gives 350, 715 and 15, so 15 is used.
                        int dayDiff1 = Math.abs(day - entryDay);
                        int dayDiff2 = Math.abs(day - entryDay - 365);
                        int dayDiff3 = Math.abs(day - entryDay + 365);

                        int effectiveDiff = Math.min(Math.min(dayDiff1, dayDiff2), dayDiff3);

                        double scoreDate = 0;
                        // Only reviews within 150 days count. A 15-day gap weighs (135/150)^2 =
                        // 0.81.
                        if(effectiveDiff < 5 * 30)
                        {
                            scoreDate = (5 * 30 - effectiveDiff) / (double)(5 * 30);
                            scoreDate *= scoreDate;
                        }

                        // A review counts only when both weights are non-zero. The two examples
                        // above combine to 0.25 × 0.81 = 0.2025.
                        double scoreTotal = scoreDistance * scoreDate;

                        numerator += scoreTotal * entry.score;
                        denominator += scoreTotal;
                    }
                }
                finally
                {
                    c.close();
                }
            }
            finally
            {
                db.close();
            }

            // A total weight under 0.5 means too little close review data to predict from, and
            // this is reported as -1.
            if(denominator < 0.5) return -1;

            // The result is rounded to the nearest integer and then clamped, so stored scores
            // outside 0..100 cannot push it out of range.
            int finalScore = (int)(Math.round(numerator / denominator));

            if(finalScore <= 0)
            {
                return 0;
            }
            else if(finalScore >= 100)
            {
                return 100;
            }

            return finalScore;
        }
        catch(Exception ex)
        {
            // Failures also give -1, so callers cannot tell an error from a lack of data.
            return -1;
        }
    }

    public void save(ReviewEntry entry)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            try
            {
                ContentValues values = new ContentValues();
                values.put("_id", entry.rowId);
                values.put("Date", entry.date);
                values.put("DayOfYear", entry.dayOfYear);
                values.put("City", entry.city);
                values.put("Name", entry.name);
                values.put("Address", entry.address);
                values.put("Lat", entry.lat);
                values.put("Lon", entry.lon);
                values.put("Promoter", entry.promoter);
                values.put("Organizer", entry.organizer);
                values.put("Time", entry.time);
                values.put("Distances", entry.distances);
                values.put("Description", entry.description);
                values.put("Forum", entry.forum);
                values.put("Score", entry.score);
                values.put("Remarks", entry.remarks);

                // REPLACE on the _id primary key overwrites an earlier review of the same event
                // instead of failing.
                db.insertWithOnConflict("Review", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            finally
            {
                db.close();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void delete(ReviewEntry entry)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            try
            {
                // Deleting an id that has no row changes nothing.
                db.delete("Review", "_id = ?", new String[]{String.valueOf(entry.rowId)});
            }
            finally
            {
                db.close();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the saved review for rowId or, failing that, a new unsaved entry built from the
     * event. It gives null if anything along the way throws.
     */
    public ReviewEntry findOrFetch(long rowId)
    {
        ReviewEntry entry;
        try
        {
            entry = findById(rowId);
            if(entry == null)
            {
                final Event event = Event.findById(appContext, rowId);
                entry = entryFor(event);
            }
        }
        catch (Exception e)
        {
            entry = null;
        }

        return entry;
    }


}

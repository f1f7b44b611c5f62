/*
 * Caches road distances per encoded location in a single-table SQLite database. One shared
 * instance compiles its select and insert statements on first use, then reuses them with new
 * bindings on later calls. Reads report a missing row as -1 or null instead of throwing. clearAll
 * empties the table inside a transaction.
 */
package be.solririx.events.distance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import be.solririx.events.AppComponents;
import be.solririx.events.R;

public class DistanceDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DistanceDatabase instance;
    private SQLiteStatement insertStatement;
    private SQLiteStatement distanceQuery;
    private SQLiteStatement durationQuery;

    public static DistanceDatabase getInstance(Context context) {
        if(instance == null) {
            // The application context is used, so the shared instance never holds an activity.
            instance = new DistanceDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private DistanceDatabase(Context context) {
        super(context, databaseName(context.getApplicationContext()), null, 1);
    }

    private static String databaseName(Context context) {
        // The file name embeds the appid string resource, as in distances.<appid>.db, and
        // AppComponents turns it into an absolute path.
        String name = "distances." + context.getString(R.string.appid) + ".db";
        return AppComponents.getInstance(context).getDatabasePath(name).getAbsolutePath();
    }

    @Override public void onCreate(SQLiteDatabase database) {
        // One row per location key from encodeLocation, with _id as the primary key, so a later
        // save for the same key replaces the earlier row.
        database.execSQL(
                "CREATE TABLE [Distances] (\n" +
                        "\t[_id] integer, \n" +
                        "\t[DistanceInKm] integer, \n" +
                        "\t[DurationInSec] integer, \n" +
                        "\t[DurationInText] text, \n" +
                        "\tCONSTRAINT [PK_Distance] PRIMARY KEY ([_id])\n" +
                        ")");
    }

    /**
     * Version 1 is the only schema passed to the helper, so there is nothing to migrate.
     */
    @Override public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public long getDistanceKm(long location) {
        long result = -1;
        try {
            if(distanceQuery == null) {
                String sql = "SELECT [DistanceInKm] FROM [Distances] WHERE [_id] = ?";
                // Compiled once and reused; each call only rebinds the key.
                distanceQuery = getWritableDatabase().compileStatement(sql);
            }

            distanceQuery.bindLong(1, location);
            // simpleQueryForLong throws when no row matches, and the catch turns that into the -1
            // marker.
            result = distanceQuery.simpleQueryForLong();
        }
        catch(Exception e) { }

        return result;
    }

    public String getDurationText(long location) {
        String result = null;
        try {
            if(durationQuery == null) {
                String sql = "SELECT [DurationInText] FROM [Distances] WHERE [_id] = ?";
                durationQuery = getWritableDatabase().compileStatement(sql);
            }

            durationQuery.bindLong(1, location);
            // When no row matches, the exception leaves result as null.
            result = durationQuery.simpleQueryForString();
        }
        catch(Exception e) { }

        return result;
    }

    public void saveDistance(long location, long km, long duration, String minutesInText) {
        if(insertStatement == null) {
            // insert or replace keeps one row per location, overwriting any earlier distance and
            // duration.
            String sql = "insert or replace into [Distances] ([_id], [DistanceInKm], [DurationInSec], [DurationInText]) values (?, ?, ?, ?)";
            insertStatement = getWritableDatabase().compileStatement(sql);
        }

        insertStatement.bindLong(1, location);
        insertStatement.bindLong(2, km);
        insertStatement.bindLong(3, duration);
        insertStatement.bindString(4, minutesInText);
        insertStatement.executeInsert();
    }

    public void clearAll() {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        try {
            // Inside the transaction, the table is either fully emptied or left unchanged.
            database.execSQL("DELETE FROM [Distances]");
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
}

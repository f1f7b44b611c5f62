/*
 * Wraps one SQLite file of events and their display fields. Static methods download a replacement
 * file, check it and copy it over events.db, while instances open a file and query it.
 * downloadDatabase retries downloadToFile, which writes to a temporary file and opens it through
 * the private constructor so that testIntegrity can run on it. A static schema version, detected
 * once from the Field table, decides which Field columns queryFields selects. buildPlainText and
 * buildHtml walk those Field rows in Position order to render one Event row, and the static fields
 * are shared by every instance.
 */
package be.solririx.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseBooleanArray;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;

import be.solririx.events.model.Event;
import be.solririx.events.model.EventDay;

@SuppressLint("DefaultLocale")
public final class EventDatabase {

    /**
     * Set to an empty string at the start of each downloadDatabase call; nothing else in this
     * class writes it.
     */
    public static String statusMessage;
    /**
     * Column order matters: the renderers read index 1 as the Event column name, index 2 as the
     * label and index 3 as the field type. getFieldColumns writes a language-specific label name
     * into index 2 of these shared arrays.
     */
    private static final String[] basicFieldColumns = new String[]{"_id", "Column", "Label", "FieldType"};
    private static final String[] extendedFieldColumns = new String[]{"_id", "Column", "Label", "FieldType", "FieldType2"};
    /**
     * Goes up by one on each bumpDataVersion call, which includes the start of every
     * downloadDatabase call; 0 means neither has happened in this process.
     */
    public static int dataVersion = 0;
    /**
     * 0 means not yet detected. detectSchemaVersion fills it in, and downloadDatabase sets it back
     * to 0 after replacing the file.
     */
    private static int schemaVersion = 0;
    private final String dbPath;
    /**
     * True only while downloadDatabase runs; its finally block clears it on every return,
     * including the early ones.
     */
    private static boolean downloading = false;
    /**
     * Null while the file is missing or after close; open fills it only when it is null and the
     * file exists.
     */
    public SQLiteDatabase database;

    /**
     * Detects the schema once and caches it in a static field shared by every instance, until a
     * download replaces the file. Ten columns in Field means version 3, nine means 2, anything
     * else means 1.
     */
    private static synchronized int detectSchemaVersion(EventDatabase db) {
        if (schemaVersion == 0) {
            Cursor cFields = null;
            try{
                // detect the schema version from the number of columns in Field
                db.open();
                // The 1=0 condition returns no rows, so the cursor only supplies the column list
                // that is counted below.
                cFields = db.database.rawQuery("select * from Field where 1=0", null);
                if (cFields.getColumnCount() == 10) {
                    schemaVersion = 3;
                } else if (cFields.getColumnCount() == 9) {
                    schemaVersion = 2;
                } else {
                    //then the old version
                    schemaVersion = 1;
                }
            }catch (Exception e){
                // Any failure, such as a missing file, a database that stayed null or a missing
                // Field table, counts as the oldest schema. That result is cached until a download
                // resets it.
                schemaVersion = 1;
            }finally {
                if (cFields != null) cFields.close();
            }
        }
        return schemaVersion;
    }

    /**
     * Only checks that events.db exists, not that it can be opened. An exception while resolving
     * the path is reported as ERR009 and treated as absent.
     */
    public static boolean databaseExists(Context ctx) {
        try{
            File dbFile = getDatabaseFile(ctx);
            boolean exists = dbFile.exists();
            AppUtils.log("databaseExists: " + exists);
            return exists;
        }catch (Exception e){
            AppUtils.reportError(ctx, "ERR009", e);
            return false;
        }
    }


    /**
     * Download db from url to a file
     * Open file to see if it's a valid database.
     *
     * @param file     file to download to, a TMP name
     * @param dbUrl url
     * @return whether successful
     */
    private static boolean downloadToFile(Context ctx, final File file, final String dbUrl) {
        // An IOException, or a file that SQLite cannot open or check, is turned into false.
        AppUtils.log("downloadToFile: " + dbUrl + " => " + file);
        URL url;
        HttpURLConnection connection;
        FileOutputStream outputStream = null;
        EventDatabase db = null;
        try {
            url = new URL(dbUrl);
            connection = (HttpURLConnection) url.openConnection();
            AppUtils.log("downloadToFinalHelper - connect");
            // The inner finally disconnects even when reading fails, and the IOException then
            // reaches the outer catch, which returns false.
            try {
                byte[] buffer = new byte[4096];
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                outputStream = new FileOutputStream(file);
                int bytesRead;

                // Copies the response body in 4096-byte chunks until read returns -1 at the end of
                // the stream.
                while (true) {
                    bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                connection.disconnect();
                AppUtils.log("downloadToFinalHelper - disconnect");
            }
            // The file is flushed and closed before SQLite opens it. Setting the field to null
            // keeps the outer finally from closing it a second time.
            outputStream.flush();
            outputStream.close();
            outputStream = null;
            // The private constructor opens the downloaded temporary file instead of events.db.
            db = new EventDatabase(ctx, file.getAbsolutePath());
            AppUtils.log("downloadToFinalHelper - open");
            return db.testIntegrity(ctx);
        } catch (IOException e) {
            AppUtils.reportError(ctx, "ERR001", e);
            return false;
        } catch (SQLiteException e) {
            AppUtils.reportError(ctx, "ERR001", e);
            return false;
        } finally {
            // Closes the temporary database before the caller copies or replaces the file.
            if (db != null) {
                db.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    AppUtils.reportError(ctx, "ERR002", e);
                }
            }
        }
    }

    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * Attempts to download a new db file at most 3 times.
     * After checking success, it finally copies over the old db.
     *
     * @return success whether database is successfully downloaded
     */
    public static boolean downloadDatabase(final Context ctx) {
        statusMessage = "";
        downloading = true;
        try {
            // These resets run before any download attempt, so they take effect even when every
            // attempt fails.
            bumpDataVersion();
            EventDay.clearCache();
            // for good measure
            Event.resetColumnIndexes();
            // initial vars
            AppComponents helper = AppComponents.getInstance(ctx);
            File oldDb = getDatabaseFile(ctx);
            // Downloads go to a separate temporary path, so events.db is only deleted after an
            // attempt has passed testIntegrity.
            File newDb = helper.getDatabasePath("events.db.temp");
            String urlToDb = helper.getDatabaseUrl();

            Log.d("download", "To: " + oldDb );
            Log.d("download", "From: " + urlToDb );
            boolean success = false;
            // retry maximum 3 times
            AppUtils.log("downloadToFinal " + urlToDb + " => " + oldDb);
            // Up to three attempts, with a one-second pause after each failure, including the
            // third. An interrupt during a pause returns false at once.
            for (int i = 0; i < 3; i++) {
                Log.d("download", "# Try: " + String.valueOf(i));
                AppUtils.log("downloadToFinal # Try: " + String.valueOf(i));
                if (downloadToFile(ctx, newDb, urlToDb)) {
                    AppUtils.log("downloadToFinal success 1");
                    success = true;
                    break;
                } else {
                    AppUtils.log("downloadToFinal sleep");
                    try {
                        Thread.sleep(1000L);
                    } catch (final InterruptedException e) {
                        AppUtils.reportError(ctx, "Interrupted", e);
                        return false;
                    }
                }

            }
            if (!success) {
                AppUtils.log("downloadToFinal no success");
                return false;
            }
            // delete first
            if (oldDb.exists()) {
                AppUtils.log("downloadToFinal oldDb.delete");
                oldDb.delete();
            }
            // rename
            AppUtils.copyFile(newDb, helper.getDatabasePath("events.db"));
            newDb.delete();
            // the new file may have another schema
            synchronized (EventDatabase.class) {
                schemaVersion = 0;
            }
            AppUtils.log("downloadToFinal newDb.rename");
            return true;
        } finally {
            downloading = false;
        }

    }

    public static void bumpDataVersion() {
        dataVersion++;
    }

    /**
     * Deletes only events.db; the result of delete is ignored.
     */
    public static void deleteDatabase(Context context) {
        getDatabaseFile(context).delete();

    }

    private static File getDatabaseFile(Context ctx) {
        AppComponents helper = AppComponents.getInstance(ctx);
        return helper.getDatabasePath("events.db");
    }

    /**
     * Opens events.db at once. If the file is missing, database stays null, and getMinDate and
     * getMaxDate then return today.
     */
    public EventDatabase(Context ctx) {
        dbPath = getDatabaseFile(ctx).getAbsolutePath();
        AppUtils.log("mPathToDb:" + dbPath);
        open();
    }

    private EventDatabase(Context ctx, String dbPath) {
        this.dbPath = dbPath;
        AppUtils.log("mPathToDb:" + this.dbPath);
        open();
    }

    /**
     * integrity_check(1) stops after the first problem, so the result is either ok or a single
     * message, which is logged and reported.
     */
    private boolean checkIntegrity(Context ctx) {
        SQLiteStatement stm = null;
        try {
            stm = database.compileStatement("PRAGMA integrity_check(1);");
            String result = stm.simpleQueryForString();

            if (result.equalsIgnoreCase("ok")) {
                return true;
            } else {
                Log.e("Downloader", "PRAGMA integrity_check on returned: " + result);
                AppUtils.reportProblem(ctx, "Database Integrity check failed", result);
                return false;
            }
        } finally {
            if (stm != null) {
                stm.close();
            }
        }
    }

    /**
     * For schema 1, index 2 is left as it is. For schemas 2 and 3, the label column follows the
     * default locale language: a device set to German selects Label_de, and any language other
     * than nl, de or fr selects Label_en. Schema 3 also adds FieldType2. The name is written into
     * the shared static array itself, so it stays there for later calls.
     */
    private String[] getFieldColumns() {
        String[] columns;
        if (detectSchemaVersion(this) == 1) {
            columns = basicFieldColumns;
        } else {
            if (detectSchemaVersion(this) == 2) {
                columns = basicFieldColumns;
            } else {
                columns = extendedFieldColumns;
            }

            // pick the label column for the current language
            String localName = Locale.getDefault().getLanguage();
            if ("nl".equalsIgnoreCase(localName)) {
                columns[2] = "Label_nl";
            } else if ("de".equalsIgnoreCase(localName)) {
                columns[2] = "Label_de";
            } else if ("fr".equalsIgnoreCase(localName)) {
                columns[2] = "Label_fr";
            } else {
                columns[2] = "Label_en";
            }
        }
        return columns;
    }

    /**
     * Returns one row per distinct Date from the cutoff onward, holding the Date (aliased as _id),
     * Date2 and the number of events. For example, days=7 keeps rows whose Date2 is at or after
     * today minus seven days, converted to millis by AppUtils.toMillis.
     */
    public Cursor queryEventsSinceDays(int days) {
        // we only want events from the given number of days ago forward
        long today = AppUtils.toMillis(AppUtils.today().minus(Period.days(days)));
        // query the database for events and group by day
        return database.query("Event", //
                new String[]{"Date _id", "Date2", "Count(*) as cnt"}, //
                "Date2 >= " + today, null, // no params
                "Date", null, // group by
                "Date");
    }

    /**
     * Returns every Event column for the row with that _id, or an empty cursor if no row matches.
     */
    public Cursor queryEventById(final long eventId) {
        return database.query("Event", null, // all columns
                BaseColumns._ID + " = " + eventId, null, // no params
                null, null, null);
    }

    /**
     * Matches the text anywhere in Name or City, only for events dated today or later, using bound
     * arguments. For example, "gent" becomes the pattern %gent%, and SQLite LIKE ignores case for
     * ASCII letters.
     */
    public Cursor searchEvents(final String query) {
        String queryWildcard = "%" + query + "%";
        return database.query("Event", //
                new String[]{BaseColumns._ID, "Date2", "Name", "City"}, //
                // from today to the future
                "Date2 >= ? AND (Name LIKE ? OR City LIKE ?)", // where stmnt
                new String[]{String.valueOf(AppUtils.toMillis(AppUtils.today())), queryWildcard, queryWildcard},
                null, null, "Date, City" // ORDER_BY
        );
    }

    /**
     * Returns only rows whose Date2 equals exactly the millis of the given DateTime. orderBy is
     * passed through as a raw SQL clause, and null leaves the order undefined.
     */
    public Cursor queryEventsOnDate(final DateTime date, final String orderBy) {
        return database.query("Event", new String[]{"*"}, "Date2 = ?", new String[]{String.valueOf(AppUtils.toMillis(date))}, null, null, orderBy);
    }

    /**
     * Renders one event as text: a name line, a city line, then one entry per Field row in
     * Position order. Types 0, 1, 4 and 5 print label: value, type 2 formats the stored long as a
     * date, type 3 prints the raw text between blank lines, and other types are dropped. Returns
     * an empty string if no event has that id.
     */
    public String buildPlainText(final long eventId, final SparseBooleanArray cols) {
        Cursor cEvent = queryEventById(eventId);
        Cursor cFields = queryFields();
        StringBuilder sb = new StringBuilder();
        try {
            if (!cEvent.moveToFirst()) {
                return "";
            }
            String name = cEvent.getString(cEvent.getColumnIndex("Name"));
            String city = cEvent.getString(cEvent.getColumnIndex("City"));
            sb.append(name).append("\n");
            sb.append(city).append("\n");
            while (cFields.moveToNext()) {

                int col = cEvent.getColumnIndex(cFields.getString(1)); // index
                if (cEvent.isNull(col)) {
                    // SKIP EMPTY VALUE
                    continue;
                }
                // cols is keyed by the Event cursor's column index, not by Field position. A
                // missing key reads as false, which hides the field.
                if (cols != null && !cols.get(col)) {
                    // user disabled this field
                    continue;
                }
                String label = cFields.getString(2);
                int fieldType = cFields.getInt(3);
                switch (fieldType) {
                    case 2: // date
                        long dateVal = cEvent.getLong(col);
                        sb.append("\n").append(label).append(": ").append(AppUtils.formatDate(dateVal));
                        break;
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        String val = cEvent.getString(col);
                        sb.append("\n").append(label).append(": ").append(val);
                        break;
                    case 3: // text block
                        String text = cEvent.getString(col);
                        sb.append("\n\n").append(text).append("\n");
                        break;
                }
            }

        } finally {
            // Also runs on the early return for a missing event, so both cursors are closed then
            // as well.
            cEvent.close();
            cFields.close();
        }
        return sb.toString();


    }

    /**
     * Does nothing if the database is already open; a null path or a missing file only logs and
     * leaves database null. NO_LOCALIZED_COLLATORS lets the downloaded file open without an
     * android_metadata locale table.
     */
    public final void open() {
        if (database == null) {
            if (dbPath == null) {
                AppUtils.log("Trying to open a null database");
            } else if (!new File(dbPath).exists()) {
                AppUtils.log("Trying to open a database that does not exist: " + dbPath);
            } else {
                database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        }

    }

    @SuppressLint("DefaultLocale")
    public Spanned buildHtml(long eventId, final SparseBooleanArray cols) {
        Cursor cEvent = queryEventById(eventId);
        Cursor cFields = queryFields();
        StringBuilder sb = new StringBuilder();
        try {
            if (!cEvent.moveToFirst()) {
                return Html.fromHtml("");
            }
            String name = cEvent.getString(cEvent.getColumnIndex("Name"));
            String city = cEvent.getString(cEvent.getColumnIndex("City"));
            sb.append("<h1>").append(name).append("</h1>\n");
            sb.append("<p><strong>").append(city).append("</strong></p>\n");

            while (cFields.moveToNext()) {
                int col = cEvent.getColumnIndex(cFields.getString(1)); // index

                if (cEvent.isNull(col)) {
                    // SKIP EMPTY VALUE
                    continue;
                }
                if (cols != null && !cols.get(col)) {
                    // user doesn't want this field
                    continue;
                }
                String label = cFields.getString(2);
                int fieldType = cFields.getInt(3);
                switch (fieldType) {
                    case 2: // date
                        long dateVal = cEvent.getLong(col);
                        sb.append("\n<p><small>").append(label).append(":</small><br />").append(AppUtils.formatDate(dateVal)).append("</p>");
                        break;
                    case 0:
                    case 5:
                        String val = cEvent.getString(col);
                        sb.append("\n<p><small>").append(label).append(": </small><br />").append(val).append("</p>");
                        break;
                    case 1:
                    case 4: // comma separated links, 4 being e-mail addresses
                        val = cEvent.getString(col);
                        sb.append("\n<p><small>").append(label).append(": </small><br />");
                        String[] valParts = val.split(",");
                        boolean notFirstPart = false;
                        for (String valPart : valParts) {
                            String valPartTrimmed = valPart.trim();
                            if (fieldType == 4 && !valPartTrimmed.toLowerCase().startsWith("mailto")) {
                                valPartTrimmed = "mailto:" + valPartTrimmed;
                            }
                            if (notFirstPart) {
                                sb.append(", ");
                            } else {
                                notFirstPart = true;
                            }
                            // The href uses the trimmed and possibly prefixed part, while the link
                            // text keeps the original untrimmed part.
                            sb.append("<a href='").append(valPartTrimmed).append("'>");
                            sb.append(valPart).append("</a>");
                        }
                        sb.append("</p>");
                        break;
                    case 3: // text block
                        String text = cEvent.getString(col);
                        sb.append("\n\n<p><tt>").append(text).append("</tt></p>\n");
                        break;
                }
            }

        } finally {
            cEvent.close();
            cFields.close();
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * Does a quick test of database integrity, and possibility to query it.
     *
     * @param ctx Context
     * @return true if success, else false
     */
    public boolean testIntegrity(final Context ctx) {
        if (!checkIntegrity(ctx)) {
            return false;
        }
        try {
            // first some simple counts on the database.
            Cursor cursor = database.query("Field", new String[]{"Count(*) As " + BaseColumns._ID}, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                Log.d("events", "Field count: " + cursor.getInt(0));
            }
            cursor.close();
            cursor = database.query("Event", new String[]{"Count(*) As " + BaseColumns._ID}, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                Log.d("events", "Event count: " + cursor.getInt(0));
            }
            cursor.close();
        } catch (Exception e) {
            AppUtils.reportError(ctx, "Test Integrity failed", e);
            return false;
        }
        return true;
    }

    /**
     * Setting the field to null lets a later open() reopen the same path.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Rows come back ordered by Position, which sets the rendering order. getFieldColumns may
     * detect the schema on its first use.
     */
    public Cursor queryFields() {
        return database.query("Field", getFieldColumns(), null, null, null, null, "Position");
    }

    /**
     * Returns today when the database is closed, or when the Event table is empty and min() yields
     * one row holding NULL.
     */
    public DateTime getMinDate() {
        if (database == null) {
            return AppUtils.today();
        }
        // min skips NULL Date2 values.
        Cursor c = database.rawQuery("select min(Date2) from Event", null);
        if (!c.moveToFirst() || c.isNull(0)) {
            c.close();
            return AppUtils.today();
        }
        long time = c.getLong(0);
        c.close();
        return AppUtils.fromMillis(time);

    }

    /**
     * Works like getMinDate: today when the database is closed or no row has a date, otherwise the
     * latest Date2 converted back from millis.
     */
    public DateTime getMaxDate() {
        if (database == null) {
            return AppUtils.today();
        }
        Cursor c = database.rawQuery("select max(Date2) from Event", null);
        if (!c.moveToFirst() || c.isNull(0)) {
            c.close();
            return AppUtils.today();
        }
        long time = c.getLong(0);
        c.close();
        return AppUtils.fromMillis(time);
    }
}

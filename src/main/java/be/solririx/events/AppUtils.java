/*
 * Static helpers the rest of the app calls directly, with a little shared state: the application
 * context kept by initContext for error reports, a flag that limits launch counting to once per
 * process, and one background thread that runs runAsync jobs one after another. Day values pass
 * through toMillis and fromMillis, so every stored or compared date is a local midnight. The
 * network and file helpers swallow failures, returning null or false and logging or reporting
 * instead. reportError and reportProblem also set EventDatabase.statusMessage, so the last problem
 * found becomes the visible status line.
 */
package be.solririx.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

import be.solririx.donate.DonateUtil;
import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewEntry;

/**
 * Static helpers shared by the app: dates, formatting, distances, network, configuration, files,
 * logging and error reports, launch counting and background work.
 *
 * Days are stored in the events database as their local midnight (Date2 in milliseconds, Date in
 * seconds).
 */
public final class AppUtils {

    private static final String TAG = "events";
    /** Ad blockers list these hosts in the system hosts file. */
    private static final String[] AD_HOSTS = {"admob", "doubleclick.net", "googlesyndication", "googleadservices"};
    /**
     * A single thread means background jobs run in submission order and never overlap; the thread
     * is a daemon, so it does not keep the process alive.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor(new BackgroundThreadFactory());
    private static Context appContext;
    /**
     * Static, so it resets only when the process restarts.
     */
    private static boolean launchCounted = false;

    private AppUtils() {
    }

    // ---- dates

    /** The start of today in the device's time zone. */
    public static DateTime today() {
        return DateTime.now().withTimeAtStartOfDay();
    }

    /** The stored form of a day: its midnight, in milliseconds. */
    public static long toMillis(DateTime date) {
        return date.withTimeAtStartOfDay().getMillis();
    }

    /** The day of a stored time, as its midnight. */
    public static DateTime fromMillis(long millis) {
        // E.g. a value taken at 14:30 comes back as that day's 00:00 in the device time zone.
        return new DateTime(millis).withTimeAtStartOfDay();
    }

    public static boolean isSameDay(DateTime date1, DateTime date2) {
        // Compares calendar dates in each value's own zone and ignores the time of day; null on
        // either side gives false.
        return date1 != null && date2 != null && date1.toLocalDate().equals(date2.toLocalDate());
    }

    /** A stored day in seconds, e.g. "15 Dec 2026". */
    public static String formatDate(long seconds) {
        // Multiplying by 1000L turns the stored seconds into the milliseconds Joda expects.
        return DateTimeFormat.mediumDate().print(fromMillis(seconds * 1000L));
    }

    /** Weekday, date and year, e.g. "Tuesday, December 15, 2026". */
    public static String formatDate(Context context, DateTime date) {
        return DateUtils.formatDateTime(context, date.getMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /** A stored day in seconds, formatted like formatDate(Context, DateTime). */
    public static String formatDate(Context context, long seconds) {
        return formatDate(context, fromMillis(seconds * 1000L));
    }

    /** A timestamp in seconds: the date, and the time of day when it is not a day's midnight. */
    public static String formatTime(Context context, long seconds) {
        // Rounding down to midnight and comparing detects a date-only value; e.g. a value at 20:00
        // differs from its midnight, so the time of day is shown too.
        if (fromMillis(seconds * 1000L).getMillis() == seconds * 1000L) {
            return formatDate(context, seconds);
        }
        return DateUtils.formatDateTime(context, seconds * 1000L, DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    // ---- text

    /** Upper-cases the first letter of the text and each letter after one of the delimiters. */
    public static String capitalize(String text, char[] delimiters) {
        StringBuilder sb = new StringBuilder(text.length());
        // Starts true so the very first character is capitalized.
        boolean next = true;
        for (char c : text.toCharArray()) {
            sb.append(next ? Character.toUpperCase(c) : c);
            // The flag is set from the current character, so only the character right after a
            // delimiter is upper-cased and other letters keep their case; e.g. "new-york city"
            // with '-' and ' ' gives "New-York City".
            next = new String(delimiters).indexOf(c) >= 0;
        }
        return sb.toString();
    }

    // ---- distances

    /** Great-circle distance in km between two points given in degrees. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine formula with a mean Earth radius of 6371 km; e.g. two points one degree of
        // latitude apart give about 111 km.
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- network and data

    public static boolean isOnline(Context context) {
        return DonateUtil.isNetworkAvailable(context);
    }

    /** The JSON object at the address, or null when it can't be fetched or parsed. */
    public static JSONObject fetchJson(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds, so a stalled server makes the call return null instead of
            // blocking the calling thread indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                return new JSONObject(readText(connection.getInputStream()));
            } finally {
                // Disconnect runs whether parsing succeeds or throws; any exception then reaches
                // the outer catch and becomes null.
                connection.disconnect();
            }
        } catch (Exception e) {
            log("fetchJson " + url + ": " + e);
            return null;
        }
    }

    /** The JSON object of a raw resource, or null when it can't be read or parsed. */
    public static JSONObject loadRawJson(Context context, int resId) {
        try {
            return new JSONObject(readText(context.getResources().openRawResource(resId)));
        } catch (Exception e) {
            log("loadRawJson: " + e);
            return null;
        }
    }

    private static String readText(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a newline back; JSON parsing
                // does not depend on it.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            // Closing the reader also closes the stream passed in, so callers need not close it.
            reader.close();
        }
    }

    /** A value of the application meta-data in the manifest, as text, or the default. */
    public static String getConfigValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Bundle values may be booleans or numbers; String.valueOf turns them into text such
            // as "true" for the callers to parse.
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /** Copies a file; false when it fails. */
    public static boolean copyFile(File source, File target) {
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // Returning inside the try still runs both finally blocks, closing the output
                    // before the input.
                    return true;
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // appContext is null until initContext runs; reportError still sets the status line
            // and logs in that case.
            reportError(appContext, "ERR003", e);
            return false;
        }
    }

    // ---- device and app state

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept an implicit intent, the same ones
        // startActivity could launch.
        return intent != null && !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isMapAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * 1001 when the system hosts file blocks the ad servers, 1000 when it does not, 1002 when it
     * can't be read.
     */
    public static int detectAdBlocker(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/system/etc/hosts"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lower-casing with Locale.ROOT keeps the match independent of the device
                    // language, and lines starting with '#' are comments and never match.
                    String entry = line.trim().toLowerCase(Locale.ROOT);
                    for (String host : AD_HOSTS) {
                        if (!entry.startsWith("#") && entry.contains(host)) {
                            // Returns on the first matching line; the finally block still closes
                            // the reader.
                            return 1001;
                        }
                    }
                }
                return 1000;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return 1002;
        }
    }

    /** Applies the language chosen in the settings to the context's resources. */
    public static void applyTheme(Context context) {
        String language = AppPrefs.getInstance(context).getLanguage();
        if (!"default".equals(language)) {
            Locale locale = new Locale(language);
            // Also changes the process-wide default locale, which String.format and the date
            // formatters here use afterwards.
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            // Changes this context's resources in place, so strings loaded through it afterwards
            // come in the chosen language.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** Keeps the application context for logging and error reports. */
    public static void initContext(Context context) {
        if (appContext == null && context != null) {
            // Keeps the application context rather than the one passed in, so the static field
            // does not hold on to an activity.
            appContext = context.getApplicationContext();
        }
    }

    /** Counts one launch per process. */
    public static synchronized void initialize(Context context) {
        initContext(context);
        // Together with synchronized, repeated calls in the same process add only one launch.
        if (!launchCounted) {
            launchCounted = true;
            SharedPreferences prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
            // Read, increment and write on the "main" preferences; apply saves in the background.
            prefs.edit().putInt("launchCount", prefs.getInt("launchCount", 0) + 1).apply();
        }
    }

    public static int getLaunchCount(Context context) {
        return context.getSharedPreferences("main", Context.MODE_PRIVATE).getInt("launchCount", 0);
    }

    /** A donation may just have been made: an interstitial loaded before it is not shown. */
    public static void onPurchaseFinished() {
        AdManager.interstitialAd = null;
        AdManager.publisherInterstitialAd = null;
    }

    public static void onDayOpened(Context context, DateTime date) {
        // The day is sent as a yyyy-MM-dd label, or as a null label when no date is given.
        AnalyticsTracker.sendEvent(context, "day", "open", date == null ? null : date.toString("yyyy-MM-dd"));
    }

    public static void onEventOpened(Activity activity, DateTime date, Event event) {
        // The label joins city and name with " - ", or is null without an event.
        AnalyticsTracker.sendEvent(activity, "event", "open", event == null ? null : event.city + " - " + event.name);
    }

    /** Offers the review to the apps that can send text. */
    public static void share(Activity activity, ReviewEntry entry) {
        // The review_statement format takes name, city and score in that order.
        String text = String.format(Locale.getDefault(), activity.getString(R.string.review_statement),
                entry.name, entry.city, entry.score);
        if (entry.remarks != null && !entry.remarks.isEmpty()) {
            // Non-empty remarks go on a new line after the statement.
            text += "\n" + entry.remarks;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, entry.name);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is always shown, even when only one app can take the text.
        activity.startActivity(Intent.createChooser(intent, activity.getString(StringResources.share_using)));
    }

    /** Runs the work in the background, then the follow-up on the main thread. */
    public static void runAsync(Runnable work, Runnable then) {
        // The handler is bound to the main looper, so the follow-up runs on the UI thread
        // whichever thread calls this.
        background.execute(new BackgroundWorkRunnable(work, then, new Handler(Looper.getMainLooper())));
    }

    // ---- logging and error reports

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** Logs the exception and reports it to analytics. */
    public static void logException(Context context, String where, Exception e) {
        Log.e(TAG, where, e);
        AnalyticsTracker.sendEvent(context, "exception", where, String.valueOf(e));
    }

    /** An error of the download or database: it becomes the status line and is reported. */
    public static void reportError(Context context, String code, Exception e) {
        // Overwrites any earlier status line, so the latest report wins.
        EventDatabase.statusMessage = code + ": " + e;
        Log.e(TAG, code, e);
        if (context != null) {
            AnalyticsTracker.sendEvent(context, "error", code, String.valueOf(e));
        }
    }

    /** A problem found in the data: it becomes the status line and is reported. */
    public static void reportProblem(Context context, String problem, String detail) {
        EventDatabase.statusMessage = problem + ": " + detail;
        Log.w(TAG, problem + ": " + detail);
        AnalyticsTracker.sendEvent(context, "problem", problem, detail);
    }
}

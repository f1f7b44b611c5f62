/*
 * Application subclass that builds the shared day binders and row renderers once at startup and
 * answers configuration questions for the rest of the app. Settings come from AppPrefs, feature
 * switches and limits from manifest meta-data read through AppUtils.getConfigValue.
 * isRefreshNeeded combines the preferences, the calendar and connectivity to decide whether an
 * automatic sync should run now.
 */
package be.solririx.events;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import be.solririx.events.day.DayItemBinder;

/**
 * The application: holds the shared binders and renderers and answers the questions about the
 * app's configuration, which comes from the application meta-data in the manifest.
 */
public class AppComponents extends Application {

    public DayItemBinder dayBinder;
    public DayItemBinder distanceBinder;
    public BaseRowRenderer promoterImages;
    public BaseRowRenderer eventHistory;
    public BaseRowRenderer eventDetailsCustomizer;

    /**
     * Works from any context of this app, since all of them share the one application object; the
     * cast requires this class to be the manifest's application.
     */
    public static AppComponents getInstance(Context context) {
        return (AppComponents) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureInitialized();
    }

    /**
     * Creates the binders and renderers once; later calls keep them.
     */
    public synchronized void ensureInitialized() {
        if (dayBinder == null) {
            dayBinder = new DayItemBinder();
            distanceBinder = new DayItemBinder();
            promoterImages = new BaseRowRenderer(this);
            eventHistory = new BaseRowRenderer(this);
            eventDetailsCustomizer = new BaseRowRenderer(this);
        }
    }

    public AppPrefs getPrefs() {
        return AppPrefs.getInstance(this);
    }

    /**
     * The parent folder is created, so a file can be written there straight away.
     */
    @Override
    public File getDatabasePath(String name) {
        File file = super.getDatabasePath(name);
        // The folder is created on every call, which costs little since mkdirs does nothing when
        // it already exists.
        file.getParentFile().mkdirs();
        return file;
    }

    public String getDatabaseUrl() {
        return getString(R.string.remoteDb);
    }

    /**
     * An automatic refresh is due on a sync day (index 0 is Sunday) when automatic sync is on, the
     * last update is from before today and, with only-wifi set, the device is on wifi.
     */
    public boolean isRefreshNeeded() {
        AppPrefs prefs = getPrefs();
        if (!prefs.isSyncAuto()) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes an array of at least
        // seven days; e.g. Wednesday is 4 and reads index 3.
        if (!prefs.getSyncDays()[now.get(Calendar.DAY_OF_WEEK) - 1]) {
            return false;
        }
        // An update made any time today counts as current; e.g. one at 00:05 today is not before
        // today's midnight, so no refresh is due.
        if (!prefs.getLastUpdate().before(AppUtils.today().toDate())) {
            return false;
        }
        // Without only-wifi any connection passes, and because of the short circuit the
        // connectivity check is made only when the setting is on.
        return !prefs.isOnlyWifi() || isOnWifi();
    }

    private boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not on wifi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isAdsEnabled() {
        return Boolean.parseBoolean(AppUtils.getConfigValue(this, "ads.enabled", "false"));
    }

    public boolean isDonationEnabled() {
        return Boolean.parseBoolean(AppUtils.getConfigValue(this, "donate.enabled", "false"));
    }

    /**
     * The address the drawer header opens, or null when none is configured.
     */
    public String getHeaderLink() {
        return AppUtils.getConfigValue(this, "header.link", null);
    }

    /**
     * Milliseconds a list load takes at least, so the spinner does not merely flash.
     */
    public long getMinimumLoadTime() {
        // Long.parseLong throws NumberFormatException when the meta-data value is not a whole
        // number.
        return Long.parseLong(AppUtils.getConfigValue(this, "list.minimum.load.time", "0"));
    }

    public String countText(int count) {
        if (count == 0) {
            return getString(StringResources.eventOccurs0);
        }
        if (count == 1) {
            return getString(StringResources.eventOccurs1);
        }
        // Every other count, negatives included, fills the format string; e.g. 5 gives the
        // eventOccursN text with 5 formatted in the default locale.
        return String.format(Locale.getDefault(), getString(StringResources.eventOccursN), count);
    }
}

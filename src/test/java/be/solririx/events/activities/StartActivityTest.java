/*
 * Runs StartActivity against stub servers to check the first download of the events database, the
 * three ways to refresh it, and the failure paths. Those paths are a host that answers with an
 * error, a body that is not a database, no database at all, and no network. start builds the
 * activity through resume and settles its background work, so each test sees the state after the
 * download has ended. tearDown brings the data host back online and clears the default
 * ResponseCache. A test can thus take the host offline or feed a fake body without affecting the
 * next one. Helpers read drawer entries, count month headers and simulate a pull-down swipe.
 */
package be.solririx.events.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.net.ResponseCache;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import be.solririx.events.AppComponents;
import be.solririx.events.AppDevice;
import be.solririx.events.AppPrefs;
import be.solririx.events.EventDatabase;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.views.calendar.MonthHeadView;
import be.solririx.stubs.server.StubServer;

/** The start, the events database download and its refresh, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Must run before any StartActivity is built, because its creation starts the download.
        AppDevice.startServers();
    }

    @After
    public void tearDown() {
        StubServer.setOffline("data.example", false);
        // Clears any default ResponseCache a test installed, so later downloads reach the stub
        // server again.
        ResponseCache.setDefault(null);
    }

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits for the download and the pages that load from it, so assertions see the outcome
        // and not a pending task.
        AppDevice.settle(30);
        return activity;
    }

    private static List<String> entries(ListView list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            result.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return result;
    }

    private static int countMonths(View view) {
        // A month header counts as one and is not searched further; any other leaf counts as zero,
        // and groups sum their children depth-first.
        if (view instanceof MonthHeadView) {
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countMonths(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private String text(int id) {
        return context.getString(id);
    }

    @Test
    public void freshInstallDownloadsAndShowsItsTabs() {
        StartActivity activity = start();

        assertTrue(EventDatabase.databaseExists(activity));
        // This toast shows that the download completed on a fresh install.
        assertEquals(text(StringResources.new_data_ready), ShadowToast.getTextOfLatestToast());
        assertEquals("Events", activity.getActionBar().getTitle());
        assertEquals(List.of("Events", "Less than 50 km", "All events", "Reviews", "Search", "Voucher", "About"),
                entries(activity.findViewById(ViewIds.left_drawer)));
        assertEquals(List.of("Settings", "Refresh"), entries(activity.findViewById(ViewIds.drawer_bottom)));
        // the calendar shows the months from the first to the last downloaded day
        assertTrue(countMonths(activity.findViewById(ViewIds.calendar)) >= 3);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refreshFromTheMenuTheDrawerAndThePullDownloadsAgain() {
        StartActivity activity = start();
        AppPrefs prefs = AppComponents.getInstance(activity).getPrefs();

        // Setting the last update to the epoch lets any later time show that the refresh stored a
        // new one.
        prefs.setLastUpdate(new Date(0));
        shadowOf(activity).clickMenuItem(ViewIds.mnuRefresh);
        AppDevice.settle(30);
        assertNotEquals(0, prefs.getLastUpdate().getTime());

        prefs.setLastUpdate(new Date(0));
        ListView bottom = activity.findViewById(ViewIds.drawer_bottom);
        // Bottom drawer row 1 is Refresh; row 0 opens the settings.
        bottom.performItemClick(bottom.getChildAt(1), 1, 1);
        AppDevice.settle(30);
        assertNotEquals(0, prefs.getLastUpdate().getTime());

        prefs.setLastUpdate(new Date(0));
        // The pull is only recognised once swiping is enabled.
        activity.setSwipeEnabled(true);
        pullDown(activity.findViewById(ViewIds.refresh));
        AppDevice.settle(30);
        assertNotEquals(0, prefs.getLastUpdate().getTime());
        assertEquals(text(StringResources.new_data_ready), ShadowToast.getTextOfLatestToast());
    }

    private static void pullDown(View view) {
        // One touch down at y 10, moves every 30 px to y 600, then up at 600; each event's time
        // grows with y so the gesture reads as a downward drag.
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void aFailedDownloadKeepsTheOldDatabaseAndSaysWhy() {
        StartActivity activity = start();
        // Taken offline only after the first download, so an older database exists when the
        // refresh fails.
        StubServer.setOffline("data.example", true);

        shadowOf(activity).clickMenuItem(ViewIds.mnuRefresh);
        AppDevice.settle(30);

        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is the download error text, a newline, and then details that include the 503
        // status the offline stub answers with.
        assertTrue(toast, toast.startsWith(text(StringResources.error_during_download) + "\n"));
        assertTrue(toast, toast.contains("503"));
        // The failed refresh neither deletes the existing database nor closes the screen.
        assertTrue(EventDatabase.databaseExists(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDownloadThatIsNoDatabaseIsTriedThreeTimesAndKeepsTheOldOne() {
        StartActivity activity = start();
        List<URI> asked = AppDevice.answerFromCache("/events.db", "not a database".getBytes(), -1);

        shadowOf(activity).clickMenuItem(ViewIds.mnuRefresh);
        AppDevice.settle(30);

        // Three requests for the file: the first try and two retries, after which the old database
        // is kept.
        assertEquals(3, asked.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(StringResources.error_during_download)));
        EventDatabase db = new EventDatabase(activity);
        // The database still on disk passes its integrity check, so the bad body never replaced
        // it.
        assertTrue(db.testIntegrity(activity));
        db.close();
    }

    @Test
    public void withoutAnyUsableDatabaseTheActivityCloses() {
        // Offline before the first start, so no database exists to fall back on and the screen
        // closes with the message.
        StubServer.setOffline("data.example", true);

        StartActivity activity = start();

        assertEquals(String.format(text(StringResources.database_not_available), text(StringResources.app_name)),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkAndDatabaseTheActivityCloses() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so no download is tried; the message differs from the one shown when
        // the host is offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        StartActivity activity = start();

        assertEquals(text(StringResources.app_name) + ": " + text(StringResources.no_internet_no_offline),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // No database file is left behind after the screen closes.
        assertFalse(EventDatabase.databaseExists(activity));
    }

    @Test
    public void aDatabaseFailingItsCheckIsDownloadedAgain() throws Exception {
        // Writes a file that is not a database where the events database lives, so the start must
        // detect it and download again.
        try (FileOutputStream out = new FileOutputStream(AppComponents.getInstance(context).getDatabasePath("events.db"))) {
            out.write("not a database".getBytes());
        }

        StartActivity activity = start();

        assertEquals(text(StringResources.new_data_ready), ShadowToast.getTextOfLatestToast());
        EventDatabase db = new EventDatabase(activity);
        assertTrue(db.testIntegrity(activity));
        db.close();
    }

    @Test
    public void anOldDatabaseIsRefreshedOnASyncDayOnly() {
        start();
        AppComponents app = AppComponents.getInstance(context);
        AppPrefs prefs = app.getPrefs();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the key runs from
        // sync_day_0 to sync_day_6; on a Wednesday (4) it is sync_day_3.
        String today = "sync_day_" + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        // 86400000 ms is one day, so the database counts as old.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        prefs.setLastUpdate(yesterday);

        // Unticks both the default day 5 and today, so today is no sync day and no refresh is due.
        context.getSharedPreferences("main", 0).edit().putBoolean("sync_day_5", false).putBoolean(today, false).commit();
        assertFalse(app.isRefreshNeeded());
        context.getSharedPreferences("main", 0).edit().putBoolean(today, true).putBoolean("onlyWifi", true).commit();
        // on a mobile network with only-wifi set
        assertFalse(app.isRefreshNeeded());
        context.getSharedPreferences("main", 0).edit().putBoolean("onlyWifi", false).commit();
        // Today is a sync day, only-wifi is off and the last update is a day old, so a refresh is
        // due.
        assertTrue(app.isRefreshNeeded());

        // A second start carries out the refresh that isRefreshNeeded reported.
        start();

        assertTrue(prefs.getLastUpdate().after(yesterday));
        assertFalse(app.isRefreshNeeded());
    }

    @Test
    public void addEventFromTheMenuOpensTheConfiguredForm() {
        StartActivity activity = start();

        shadowOf(activity).clickMenuItem(ViewIds.mnuAddEvent);

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The form's address comes from the app's configuration and is opened in a browser view
        // intent.
        assertEquals("https://data.example/add-event", browser.getDataString());
    }

    @Test
    public void theDrawerHeaderOpensItsLinkWhenThereIsOne() {
        StartActivity activity = start();

        assertTrue(activity.findViewById(ViewIds.drawer_head).performClick());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://data.example/", browser.getDataString());

        // Removes the header.link meta-data from the package's application info, so the next start
        // finds no link.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("header.link");
        activity = start();
        // performClick returns false when the view has no click listener, so without a link no
        // listener is set and nothing starts.
        assertFalse(activity.findViewById(ViewIds.drawer_head).performClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

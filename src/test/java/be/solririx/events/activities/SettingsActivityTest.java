/*
 * Drives the settings screen under Robolectric against stub servers. It checks the three ways
 * StartActivity starts the screen for a result, and the summary each preference shows before and
 * after edits. It also checks that the home address is looked up into latitude and longitude, and
 * how the sync day boxes relate to automatic sync. setUp starts the stub servers before any
 * activity is built, and tearDown brings the maps host back online. The helpers read summaries and
 * checkbox states straight from a built SettingsActivity, while choose and the AppDevice calls act
 * on preferences as a user would.
 */
package be.solririx.events.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import be.solririx.events.AppComponents;
import be.solririx.events.AppDevice;
import be.solririx.events.AppPrefs;
import be.solririx.events.EventDatabase;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.stubs.server.StubServer;

/** The settings screen: its entry points, summaries, the home address and the sync days. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The settings that show their value or its label as summary. */
    private static final String[] KEYS = {"street", "city", "country", "maxTravelDistance", "language",
            "eventFieldTop", "eventFieldLeft", "eventFieldRight", "eventFieldTopRight", "startTab"};

    /**
     * The application context; the AppPrefs that AppComponents gives for it are the ones the
     * settings screen writes, so assertions read back what the screen stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Must run before any activity is built, because StartActivity downloads the events
        // database and ticking the address calls the maps host.
        AppDevice.startServers();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails midway through the address test, so a later test never
        // starts with the maps host still offline.
        StubServer.setOffline("maps.googleapis.com", false);
    }

    private static Intent settingsStarted(StartActivity start) {
        // Takes the next intent started for a result from the shadow, so each call consumes one
        // launch; three calls in a row prove that each entry point launched its own.
        IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        return started.intent;
    }

    private static void clickRow(ListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; position 1 with first visible 0 clicks child 1. The position also serves as
        // the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Taps a list preference and picks the entry with this label in its dialog. */
    private static void choose(SettingsActivity settings, String key, String label) {
        AppDevice.clickPreference(settings, key);
        // The dialog the tap opened is the latest one Robolectric tracked; its ListView holds the
        // entries in their display order.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(null, i, i);
                // Runs the work the click posted to the main thread, so the stored value and
                // summary are updated before the caller reads them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No entry carried the label; the label becomes the failure message so the missing choice
        // is named.
        throw new AssertionError(label);
    }

    /**
     * Returns summaries in the order of the keys; String.valueOf turns a null summary into "null"
     * instead of throwing.
     */
    private static List<String> summaries(SettingsActivity settings, String... keys) {
        List<String> result = new ArrayList<>();
        for (String key : keys) {
            result.add(String.valueOf(settings.findPreference(key).getSummary()));
        }
        return result;
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static boolean checked(SettingsActivity settings, String key) {
        return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
    }

    /**
     * Downloads the database first so the settings screen can open directly, without
     * StartActivity; setup drives it through create, start and resume.
     */
    private static SettingsActivity openSettings() {
        EventDatabase.downloadDatabase(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void openedFromTheMenuTheDrawerAndTheAddressButtonItShowsAndAppliesTheSettings() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // Lets the first download and the start screen's loading finish before any menu or drawer
        // is touched.
        AppDevice.settle(30);
        ListView drawer = start.findViewById(ViewIds.left_drawer);

        shadowOf(start).clickMenuItem(ViewIds.mnuSettings);
        settingsStarted(start);
        clickRow(start.findViewById(ViewIds.drawer_bottom), 0);
        settingsStarted(start);
        // Drawer row 1 is the distance page; without an active address it shows the settings
        // button clicked next instead of a list.
        clickRow(drawer, 1);
        AppDevice.settle(10);
        start.findViewById(ViewIds.btn_settings).performClick();
        Intent intent = settingsStarted(start);

        // Pauses and stops the start screen as when settings covers it, so restart and resume can
        // later be checked to pick up the new values.
        controller.pause().stop();
        ActivityController<SettingsActivity> settingsController =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = settingsController.get();
        // Defaults: empty street and city, the device's country, 50 km, device language and the
        // default field choices, in the order of KEYS.
        assertEquals(List.of("", "", Locale.getDefault().getDisplayCountry(), "50", "Device language",
                "City", "Name", "(none)", "Estimated fun factor", "Agenda"), summaries(settings, KEYS));

        AppDevice.enterPreference(settings, "street", "Korenmarkt");
        AppDevice.enterPreference(settings, "city", "Gent");
        AppDevice.enterPreference(settings, "country", "Belgium");
        choose(settings, "maxTravelDistance", "25");
        choose(settings, "language", "English");
        choose(settings, "eventFieldTop", "Time");
        choose(settings, "eventFieldLeft", "Organizer");
        choose(settings, "eventFieldRight", "Name");
        choose(settings, "eventFieldTopRight", "Price");
        choose(settings, "startTab", "Near me");
        // Ticking addressActive starts the lookup of the entered address; settle waits for its
        // answer before the summaries and coordinates are checked.
        AppDevice.clickPreference(settings, "addressActive");
        AppDevice.settle(10);

        assertEquals(List.of("Korenmarkt", "Gent", "Belgium", "25", "English", "Time", "Organizer", "Name", "Price",
                "Near me"), summaries(settings, KEYS));
        assertTrue(checked(settings, "addressActive"));
        AppPrefs prefs = AppComponents.getInstance(context).getPrefs();
        assertTrue(prefs.isAddressActive());
        // The coordinates are compared to four decimals, the precision the lookup answer is
        // checked to.
        assertEquals(51.0545f, prefs.getLatitude(), 1e-4f);
        assertEquals(3.7215f, prefs.getLongitude(), 1e-4f);

        settingsController.pause().stop().destroy();
        // The result is RESULT_CANCELED with no data, so the start screen must read the new
        // preferences on restart rather than from a returned result.
        shadowOf(start).receiveResult(intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        AppDevice.settle(10);

        // the distance page lists the days with events within 25 km of Gent instead of the button
        assertNull(start.findViewById(ViewIds.btn_settings));
        assertEquals(3, ((ListView) start.findViewById(ViewIds.list)).getAdapter().getCount());
        // search rows show the chosen fields
        clickRow(drawer, 4);
        AppDevice.settle(10);
        EditText search = start.findViewById(ViewIds.search);
        search.setText("Ladeuzeplein");
        // The search runs on the keyboard's search action, not on each typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDevice.settle(10);
        View row = ((ListView) start.findViewById(android.R.id.list)).getChildAt(0);
        // The four fields follow the choices made above: top shows Time, left Organizer, right
        // Name and top right Price.
        assertEquals("vanaf 9.30 tot 16:00", text(row, android.R.id.text1));
        assertEquals("Boerenmarkt Leuven vzw", text(row, android.R.id.text2));
        assertEquals("Boerenmarkt Ladeuzeplein", text(row, ViewIds.extraField));
        assertEquals("gratis", text(row, ViewIds.topRight));
        // a new start opens on the chosen tab, which names the chosen distance
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(10);
        // Page index 1 is the distance tab, the "Near me" choice, and its title carries the 25 km
        // just chosen.
        assertEquals(1, again.viewPager.getCurrentItem());
        assertEquals("Less than 25 km", again.getActionBar().getTitle());
    }

    @Test
    public void anAddressThatIsNotFoundIsUntickedAndAnEditUnticksAFoundOne() {
        SettingsActivity settings = openSettings();
        AppPrefs prefs = AppComponents.getInstance(context).getPrefs();
        // The same message is expected both when the address is unknown and when the maps host
        // cannot be reached.
        String error = context.getString(StringResources.error_address);

        AppDevice.enterPreference(settings, "city", "Atlantis");
        AppDevice.enterPreference(settings, "country", "Belgium");
        AppDevice.clickPreference(settings, "addressActive");
        AppDevice.settle(10);
        assertFalse(checked(settings, "addressActive"));
        assertFalse(prefs.isAddressActive());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A failed lookup stores no coordinates, so the latitude keeps its default of 0.
        assertEquals(0f, prefs.getLatitude(), 0f);

        // the maps service can't be reached
        AppDevice.enterPreference(settings, "city", "Leuven");
        StubServer.setOffline("maps.googleapis.com", true);
        // Clears the earlier toast so the next check proves that this failed attempt showed the
        // message again.
        ShadowToast.reset();
        AppDevice.clickPreference(settings, "addressActive");
        AppDevice.settle(10);
        assertFalse(checked(settings, "addressActive"));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        StubServer.setOffline("maps.googleapis.com", false);

        AppDevice.clickPreference(settings, "addressActive");
        AppDevice.settle(10);
        assertTrue(prefs.isAddressActive());
        // City and country alone give 50.8798; adding a street moves the result to 50.8795, which
        // shows that a second lookup ran.
        assertEquals(50.8798f, prefs.getLatitude(), 1e-4f);
        // an edit of the address unticks it until it is looked up again
        AppDevice.enterPreference(settings, "street", "Ladeuzeplein");
        assertFalse(checked(settings, "addressActive"));
        assertFalse(prefs.isAddressActive());
        AppDevice.clickPreference(settings, "addressActive");
        AppDevice.settle(10);
        assertTrue(checked(settings, "addressActive"));
        assertEquals(50.8795f, prefs.getLatitude(), 1e-4f);
    }

    @Test
    public void automaticSyncStaysTickedWhileAnySyncDayIs() {
        // A fresh install starts with automatic sync and the day 5 box ticked.
        SettingsActivity settings = openSettings();
        assertTrue(checked(settings, "sync_auto"));
        assertTrue(checked(settings, "sync_day_5"));

        // Day 1 is ticked before day 5 is unticked, so at least one day stays ticked and automatic
        // sync stays on.
        AppDevice.clickPreference(settings, "sync_day_1");
        AppDevice.clickPreference(settings, "sync_day_5");
        assertTrue(checked(settings, "sync_auto"));
        // Unticking day 1 leaves no day ticked, so automatic sync is unticked and the preference
        // is saved as off.
        AppDevice.clickPreference(settings, "sync_day_1");
        assertFalse(checked(settings, "sync_auto"));
        assertFalse(AppComponents.getInstance(context).getPrefs().isSyncAuto());
        // Ticking any day ticks automatic sync again.
        AppDevice.clickPreference(settings, "sync_day_6");
        assertTrue(checked(settings, "sync_auto"));
        // getSyncDays is indexed by the number in the key, so sync_day_6 is element 6.
        assertTrue(AppComponents.getInstance(context).getPrefs().getSyncDays()[6]);
    }
}

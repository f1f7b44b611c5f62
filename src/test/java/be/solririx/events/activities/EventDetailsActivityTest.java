/*
 * Drives EventDetailsActivity under Robolectric against the database that setUp downloads, and
 * checks for fixed event ids the detail rows, their icons and link styles, the menu intents, the
 * share dialog and the review button. Each test opens the activity through open, which builds and
 * sets it up and then calls AppDevice.settle before any assertion reads the views. Helpers turn
 * the wrapper's children into LABEL=value strings, find a row by its label, read a row icon's
 * resource id, click a menu item and return the intent it started, and join the messages logged
 * under tag GAv4 so hits can be matched as text. Expected days and times are computed from the
 * current date, so the checks follow the data's offsets from today.
 */
package be.solririx.events.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import be.solririx.events.AppDevice;
import be.solririx.events.AppPrefs;
import be.solririx.events.DrawableRes;
import be.solririx.events.EventDatabase;
import be.solririx.events.ViewIds;
import be.solririx.events.distance.DistanceService;
import be.solririx.events.model.Event;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;

/** One event's details screen, its menu (calendar, directions, Sygic, Waze, share, map). */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    /**
     * The application context is shared by the intents built here and by the package-manager
     * registrations in addResolver, so a registration made in a test applies to every activity
     * that test opens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both steps run before every test; the assertion stops a test at setup when the download
        // fails, instead of letting it fail later on missing rows.
        AppDevice.startServers();
        assertTrue(EventDatabase.downloadDatabase(context));
    }

    private EventDetailsActivity open(long eventId) {
        // The id goes in as a long extra named event; because open takes a long, tests can pass
        // plain int literals such as 16.
        Intent intent = new Intent(context, EventDetailsActivity.class).putExtra("event", eventId);
        EventDetailsActivity activity = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        // Returns only after AppDevice.settle, so rows and menus set up after onCreate are in
        // place when a test reads them.
        AppDevice.settle(10);
        return activity;
    }

    /** The rows of the details: "LABEL=value", "(hidden)" after a row that is not shown. */
    private static List<String> rows(EventDetailsActivity activity) {
        ViewGroup wrapper = activity.findViewById(ViewIds.wrapper);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View row = wrapper.getChildAt(i);
            // Each row becomes label=trimmed value, and any visibility other than VISIBLE, GONE or
            // INVISIBLE alike, appends (hidden); an empty hidden row therefore reads e.g.
            // ESTIMATED FUN FACTOR=(hidden).
            rows.add(label(row) + "=" + value(row).getText().toString().trim()
                    + (row.getVisibility() == View.VISIBLE ? "" : "(hidden)"));
        }
        return rows;
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    /** The value view, the row's second text (it gets a fresh id when the row is added). */
    private static TextView value(View row) {
        // Depends on the row layout: the row's second child is a group whose second child is the
        // value text, so a changed layout makes these casts fail or pick the wrong view.
        return (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(1);
    }

    /**
     * Returns the first row whose label matches exactly, so with duplicate labels the earliest
     * wins; an unknown label fails the test with an AssertionError naming it.
     */
    private static View row(EventDetailsActivity activity, String label) {
        ViewGroup wrapper = activity.findViewById(ViewIds.wrapper);
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (label.equals(label(wrapper.getChildAt(i)))) {
                return wrapper.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static int icon(View row) {
        Drawable drawable = ((ImageView) row.findViewById(ViewIds.img)).getDrawable();
        // A row without a drawable yields 0, which is how the PRICE entry of 0 in the icon map
        // asserts that no icon is set.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** The event day in the data: today plus the given days. */
    private static String longDate(int daysFromToday) {
        // Full weekday and month names in Locale.US keep the expected text independent of the
        // machine's locale.
        return LocalDate.now().plusDays(daysFromToday)
                .format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US));
    }

    private static Intent clickMenu(EventDetailsActivity activity, int itemId) {
        // Idling the main looper lets work posted by the click run before the started intent is
        // read; the result is null if the item started nothing.
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean visible(EventDetailsActivity activity, int itemId) {
        // Reads visibility from the toolbar's menu, so it reflects the state the activity left the
        // items in after it created the menu.
        return ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().findItem(itemId).isVisible();
    }

    private void addResolver(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // Registers a handler for exactly this intent, so the activity's resolve check finds it
        // and shows the matching menu item; intents never registered, such as google.navigation
        // here, still resolve to nothing.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static LocalDateTime local(long millis) {
        // Uses the JVM's default zone, the same local clock the expected calendar times are
        // written in.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    @Test
    public void detailsShowTheFieldsInPositionOrderWithIconsAndDisplayTypes() {
        // the cancelled tour in Antwerpen, five days ahead
        EventDetailsActivity activity = open(16);

        assertEquals("Antwerpen", activity.getTitle().toString());
        assertEquals("Scheldeprijs voor toeristen", activity.getActionBar().getSubtitle());
        assertEquals("Antwerpen", ((TextView) activity.findViewById(ViewIds.text1)).getText().toString());
        // The list order is the display order; the fun-factor row is present but hidden because no
        // review exists in this test, and no travel row appears because no home position is set.
        assertEquals(List.of(
                "DATE=" + longDate(5),
                "TIME=Start 08:00 - 14:00",
                "ESTIMATED FUN FACTOR=(hidden)",
                "ADDRESS=Groenplaats, 2000 Antwerpen",
                "DISTANCES=35 - 60 - 90 km",
                "PRICE=€ 4 (leden € 3)",
                "ORGANIZER=WTC Sinjoren",
                "WEBSITE=Sinjoren.Example",
                "E-MAIL=info@sinjoren.example",
                "FORUM=https://forum.fietsen.example/t/1016",
                "SOURCE=Kalender.Uitstap.Example",
                "DESCRIPTION=Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.",
                "CANCELLED=This event is cancelled."), rows(activity));

        // Insertion order keeps the checks in display order; labels left out, ORGANIZER and
        // DESCRIPTION, get no icon check.
        Map<String, Integer> icons = new LinkedHashMap<>();
        icons.put("DATE", DrawableRes.icon_date);
        icons.put("TIME", DrawableRes.icon_time);
        icons.put("ADDRESS", DrawableRes.icon_address);
        icons.put("DISTANCES", DrawableRes.icon_distance);
        icons.put("PRICE", 0);
        icons.put("WEBSITE", DrawableRes.icon_browser);
        icons.put("E-MAIL", DrawableRes.icon_email);
        icons.put("FORUM", DrawableRes.icon_forum);
        icons.put("SOURCE", DrawableRes.icon_browser);
        icons.put("CANCELLED", DrawableRes.ic_warning_amber_24dp);
        for (Map.Entry<String, Integer> entry : icons.entrySet()) {
            assertEquals(entry.getKey(), (int) entry.getValue(), icon(row(activity, entry.getKey())));
        }
        // type 6 (the override of Website) is a list of links, type 4 (e-mail) is linkified
        URLSpan[] links = ((Spanned) value(row(activity, "WEBSITE")).getText()).getSpans(0, 100, URLSpan.class);
        // getSpans up to 100 covers the short website text; with no span at all this line fails
        // with an index error rather than an assertion message.
        assertEquals("https://www.sinjoren.example/kalender", links[0].getURL());
        // links take the theme's accent colour
        assertEquals(0xFFFF9800, value(row(activity, "WEBSITE")).getLinkTextColors().getDefaultColor());
        // A non-zero auto-link mask means the e-mail text is linkified, while PRICE keeps a mask
        // of 0 and stays plain text.
        assertTrue(value(row(activity, "E-MAIL")).getAutoLinkMask() != 0);
        assertEquals(0, value(row(activity, "PRICE")).getAutoLinkMask());

        // the header shows the static map of the place
        ImageView header = activity.findViewById(ViewIds.headImg);
        // The static map loads after the activity is shown, so the test polls with
        // AppDevice.waitFor instead of reading the header at once.
        assertTrue(AppDevice.waitFor(20, () -> header.getDrawable() != null));

        activity.findViewById(ViewIds.button_review).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(context, ReviewDetailsActivity.class), review.getComponent());
        // The review button passes the event's own id as reviewID, so reviews are stored under
        // event ids; ReviewDetailsActivityTest relies on this when it reads review 17 after
        // opening event 17.
        assertEquals(16L, review.getLongExtra("reviewID", -1));
    }

    @Test
    public void travelDistanceAndFunFactorRowsShowWhenKnown() {
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.setLatitude(50.88f);
        prefs.setLongitude(4.70f);
        // A home position together with setAddressActive is what makes a travel distance available
        // for event 10.
        prefs.setAddressActive();
        // a review of the market on the same square five days later
        ReviewEntry review = new ReviewEntry(Event.findById(context, 17));
        review.score = 80;
        // The review is saved for event 17 with score 80, yet the 80% is expected on event 10, so
        // the estimate for 10 is drawn from the stored review of 17.
        ReviewCache.open(context).save(review);
        Event event = Event.findById(context, 10);
        DistanceService.updateDistance(context, event, null);
        // Computing and awaiting the distance before opening means the travel row already has text
        // when the activity builds its rows.
        assertTrue(AppDevice.waitFor(20, () -> DistanceService.getDistanceText(context, event) != null));

        EventDetailsActivity activity = open(10);
        // The fun-factor row starts hidden and turns visible only once the estimate is ready, so
        // the test waits for that instead of reading rows at once.
        assertTrue(AppDevice.waitFor(10, () -> row(activity, "ESTIMATED FUN FACTOR").getVisibility() == View.VISIBLE));

        List<String> rows = rows(activity);
        assertEquals("ESTIMATED FUN FACTOR=80%", rows.get(2));
        // Kilometres and travel time vary with the route, so only the shape is checked; the
        // indices also fix the order fun factor, then travel, then address.
        assertTrue(rows.get(3), rows.get(3).matches("TRAVEL DISTANCE AND TIME=\\d+ km, .+"));
        assertEquals("ADDRESS=Ladeuzeplein, 3000 Leuven", rows.get(4));
        assertEquals(DrawableRes.icon_car, icon(row(activity, "TRAVEL DISTANCE AND TIME")));
    }

    @Test
    public void aConfigurationChangeKeepsOneDetailsView() {
        Intent intent = new Intent(context, EventDetailsActivity.class).putExtra("event", 16L);
        // recreate destroys and rebuilds the activity as after a rotation; the two checks below
        // fail if the details fragment is added again on recreation.
        EventDetailsActivity activity = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().recreate().get();
        AppDevice.settle(10);

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) activity.findViewById(ViewIds.fragment)).getChildCount());
    }

    @Test
    public void anUnknownEventClosesWithAMessage() {
        EventDetailsActivity activity = open(999);

        assertEquals("Unable to find object in database", ShadowToast.getTextOfLatestToast());
        // Id 999 is absent from the data, so the activity shows the toast and finishes instead of
        // showing empty rows.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsStartTheirIntents() {
        Intent sygic = new Intent(Intent.ACTION_VIEW, Uri.parse("com.sygic.aura://coordinate|3.7264|51.0421|drive"));
        Intent waze = new Intent(Intent.ACTION_VIEW, Uri.parse("waze://?q=Sint-Pietersplein%2C+Gent"));
        addResolver(sygic, "com.sygic.aura");
        // Registering the exact Sygic and Waze intents makes those items visible, and it lets the
        // clicks below be compared with filterEquals, which matches action, data and type but not
        // extras.
        addResolver(waze, "com.waze");
        // the tour in Gent two days ahead
        EventDetailsActivity activity = open(12);

        // nothing handles google.navigation here, so directions are hidden
        assertFalse(visible(activity, ViewIds.mnuGetDirections));
        assertTrue(visible(activity, ViewIds.mnuSygicDirections));
        assertTrue(visible(activity, ViewIds.mnuWazeDirections));
        assertTrue(visible(activity, ViewIds.mnuMap));
        // Hiding the directions item is itself logged as a hit, next to the click hits checked at
        // the end.
        assertTrue(hits().contains("ec=menu, ea=hide, el=directions"));

        Intent calendar = clickMenu(activity, ViewIds.mnuAddToCalendar);
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("vnd.android.cursor.item/event", calendar.getType());
        assertEquals("Lentetocht", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Sint-Pietersplein, 9000 Gent", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The location link puts latitude before longitude, 51.0421,3.7264 for Gent, the reverse
        // of the Sygic URI above, which lists 3.7264 first.
        assertEquals("More information: https://www.dezwaluwen.example/kalender\n\n"
                        + "Location: http://maps.google.com/?q=51.0421,3.7264\n\n",
                calendar.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertTimes(calendar, 2, "08:00", "14:00");

        // The shadow click runs the hidden item's handler anyway, so the google.navigation intent
        // built from the address text can still be checked.
        assertEquals(Uri.parse("google.navigation:q=Sint-Pietersplein%2C+Gent"),
                clickMenu(activity, ViewIds.mnuGetDirections).getData());
        assertTrue(clickMenu(activity, ViewIds.mnuSygicDirections).filterEquals(sygic));
        assertTrue(clickMenu(activity, ViewIds.mnuWazeDirections).filterEquals(waze));
        Intent map = clickMenu(activity, ViewIds.mnuMap);
        assertEquals(new ComponentName(context, MapOverviewActivity.class), map.getComponent());
        assertEquals(12L, map.getLongExtra("event", -1));
        for (String item : List.of("calendar", "directions", "sygic", "waze", "maps")) {
            // The trailing comma keeps each label from matching a longer label that starts with
            // it.
            assertTrue(item, hits().contains("ec=menu, ea=click, el=" + item + ","));
        }
    }

    /** Begin and end of the calendar intent, on the event's day (days from today) in local time. */
    private static void assertTimes(Intent calendar, int daysFromToday, String begin, String end) {
        long beginMillis = calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // A missing extra reads as 0, which the day check below then rejects.
        long endMillis = calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        assertEquals(begin, local(beginMillis).format(hhmm));
        assertEquals(end, local(endMillis).format(hhmm));
        // the stored day is its UTC midnight: the local day starts within a day of it
        long day = LocalDate.now().plusDays(daysFromToday).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        assertTrue(Math.abs(beginMillis - day) < 86400000L);
    }

    @Test
    public void calendarTimesAndDirectionsFallBackWhenTheEventLacksThem() {
        // "vanaf 9.30 tot 16:00": both the dot and the colon form
        EventDetailsActivity market = open(17);
        // Both forms are read as times, giving 09:30 and 16:00 on the day five days ahead.
        assertTimes(clickMenu(market, ViewIds.mnuAddToCalendar), 5, "09:30", "16:00");

        // no Time and an empty GeoAddress: 08:00 plus three hours, directions by coordinates
        EventDetailsActivity walk = open(14);
        assertTimes(clickMenu(walk, ViewIds.mnuAddToCalendar), 2, "08:00", "11:00");
        assertEquals(Uri.parse("google.navigation:q=51.0299,4.4781"), clickMenu(walk, ViewIds.mnuGetDirections).getData());
        // With no address text the Waze query stays empty, while the Google directions switch to
        // latitude,longitude of the event.
        assertEquals(Uri.parse("waze://?q="), clickMenu(walk, ViewIds.mnuWazeDirections).getData());

        // with OsmAnd installed the directions go by coordinates as well
        PackageInfo osmand = new PackageInfo();
        osmand.packageName = "net.osmand";
        // Installing net.osmand alone changes event 12, which has an address, from the address
        // query seen in menuItemsStartTheirIntents to its coordinates.
        shadowOf(context.getPackageManager()).installPackage(osmand);
        assertEquals(Uri.parse("google.navigation:q=51.0421,3.7264"),
                clickMenu(open(12), ViewIds.mnuGetDirections).getData());
    }

    @Test
    public void shareOffersTheFilledFieldsThenSendsPlainTextOrHtml() {
        EventDetailsActivity activity = open(12);

        shadowOf(activity).clickMenuItem(ViewIds.mnuShare);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Position 0 is the HTML toggle and stays unchecked by default; the fields follow in
            // display order, with only Date and Address checked.
            choices.add(list.getAdapter().getItem(i) + (list.isItemChecked(i) ? " [x]" : ""));
        }
        // only the fields the event has, Date and Address checked
        assertEquals(List.of("Formatted (HTML)", "Date [x]", "Time", "Address [x]", "Distances", "Price", "Organizer",
                "Website", "E-mail", "Forum", "Source", "Description"), choices);

        Intent send = confirm(activity, dialog);
        assertEquals("text/plain", send.getType());
        assertEquals("Lentetocht - " + longDate(2), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String day = LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
        // Plain text is title, town and a blank line, then one Label: value line per checked
        // field, the date in the shorter MMM d, yyyy form.
        assertEquals("Lentetocht\nGent\n\nDate: " + day + "\nAddress: Sint-Pietersplein, 9000 Gent",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // HTML on, Address off, Website on
        shadowOf(activity).clickMenuItem(ViewIds.mnuShare);
        shadowOf(Looper.getMainLooper()).idle();
        // These clicks go to the list read during the first share, so the results below hold only
        // while the activity shows that same dialog again; positions 0, 3 and 7 are HTML, Address
        // and Website in the choices above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(3), 3, 3);
        list.performItemClick(list.getChildAt(7), 7, 7);
        send = confirm(activity, dialog);
        assertEquals("text/html", send.getType());
        Spanned html = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertEquals("Lentetocht\n\nGent\n\nDate:\n" + day + "\n\nWebsite: \nhttps://www.dezwaluwen.example/kalender",
                html.toString().trim());
        URLSpan[] links = html.getSpans(0, html.length(), URLSpan.class);
        assertEquals("https://www.dezwaluwen.example/kalender", links[0].getURL());
    }

    private static Intent confirm(EventDetailsActivity activity, AlertDialog dialog) {
        // OK starts a chooser rather than the send itself, so the helper unwraps the inner
        // ACTION_SEND intent and returns it for the content checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String hits() {
        StringBuilder sb = new StringBuilder();
        // Joining the messages with newlines lets tests look for a hit as a substring of the whole
        // log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}

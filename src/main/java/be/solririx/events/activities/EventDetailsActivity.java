/*
 * Shows one event's details in a fragment under a toolbar, with menu actions to add it to the
 * calendar, get directions from several apps, show a map and share it. onCreate loads the event by
 * the row id that start passes, and finishes at once when it is missing. Its EventDatabase is
 * closed in onPause and reopened in onResume, so queries belong between those callbacks. Sharing
 * takes two steps: createShareDialog fills shareKeys and shareSelection from the event's non-null
 * columns, then shareEvent reads shareSelection to build HTML or plain text. onSlideOffset drives
 * the toolbar colour and up button, and startActivity is overridden to redirect one dispatcher
 * component and fall back to a chooser.
 */
package be.solririx.events.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import be.solririx.events.AdManager;
import be.solririx.events.AnalyticsTracker;
import be.solririx.events.AppComponents;
import be.solririx.events.AppUtils;
import be.solririx.events.AttrIds;
import be.solririx.events.EventDatabase;
import be.solririx.events.LayoutIds;
import be.solririx.events.LicenseProvider;
import be.solririx.events.MenuIds;
import be.solririx.events.NavigationUtils;
import be.solririx.events.SygicIntents;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.WazeIntents;
import be.solririx.events.day.EventDetailsFragment;
import be.solririx.events.model.Event;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class EventDetailsActivity extends AppCompatActivity {
    /**
     * Created in onCreate, closed in onPause and reopened in onResume.
     */
    private EventDatabase database;
    private LinearLayout rootLayout;

    /** The selected share selection items */
    SparseBooleanArray shareSelection;
    /** The row keys of the available share selection items */
    ArrayList shareKeys;

    /**
     * Theme colorPrimary resolved in onCreate; onSlideOffset keeps its RGB and replaces its alpha.
     */
    private int primaryColor;
    private Toolbar toolbar;

    private Event event;
    /**
     * Row id from the "event" extra, 0 when absent; used for every database query here.
     */
    private long eventId;

    /**
     * Collects every time in text of the form "H:MM", "HH:MM", "H.MM" or "HH.MM" as a Date on the
     * day of date, e.g. "20.00 until 23:30" gives 20:00 and 23:30; text without a match gives an
     * empty list.
     */
    private static List parseTimes(Date date, String text) {

        ArrayList<Date> times = new ArrayList<Date>();
        Pattern timePattern = Pattern.compile("\\d{1,2}(\\.|:)\\d{2}");
        Matcher matcher = timePattern.matcher(text);

        while (matcher.find()) {
            String[] parts = matcher.group().split("\\.|:");
            int hours = 0;
            int minutes = 0;
            try {
                hours = Integer.parseInt(parts[0]);
                minutes = Integer.parseInt(parts[1]);
            } catch (Exception e) {
            }
            // Date normalises out-of-range fields, so a match such as "25:00" lands at 01:00 on
            // the following day.
            times.add(new Date(date.getYear(), date.getMonth(), date.getDate(), hours, minutes));
        }
        // Sorted ascending so addToCalendar can take the first entry as the start and the last as
        // the end.
        Collections.sort(times);
        return times;
    }

    /**
     * Only the row id travels in the intent; the opened-event hook receives a copy looked up again
     * by id.
     */
    public static void start(Activity activity, DateTime date, Event event) {
        Intent i = new Intent(activity, EventDetailsActivity.class);
        i.putExtra("event", event.rowId);
        activity.startActivity(i);
        AppUtils.onEventOpened(activity, date, Event.findById(activity, event.rowId));
    }

    /** Enable or disable displaying 'up' in the action bar */
    private void setHomeUpEnabled(boolean enable) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        }
    }

    private Intent buildDirectionsIntent() {
        Intent intent = null;

        // Uses the navigation intent from NavigationUtils when its app is installed; otherwise it
        // builds a google.navigation URI.
        if (NavigationUtils.isOsmandInstalled(this)) {
            intent = NavigationUtils.navigationIntent(event.latitude, event.longitude);
        } else {
            try {
                String loc = event.getColumn("GeoAddress");
                String uri = "google.navigation:q=";
                // Coordinates are used when the GeoAddress column is empty; any other address is
                // URL-encoded as UTF-8 before going into the URI.
                uri += "".equals(loc) ? (event.latitude + "," + event.longitude) : URLEncoder.encode(loc, "UTF-8");
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            } catch (UnsupportedEncodingException e) {
                // We can safely ignore, this should not happen
                e.printStackTrace();
            }
        }

        return intent;
    }

    /**
     * Start and end come from the event's time text: none found gives 08:00 to 11:00, one time
     * "14:00" gives 14:00 to 17:00, and "10.00, 12:30, 18:00" gives 10:00 to 18:00.
     */
    private void addToCalendar() {
        try {
            Date d = event.getDate();
            Date startTime = new Date(d.getYear(), d.getMonth(), d.getDate(), 8, 0);

            List startTimes = parseTimes(d, event.getTime());
            if (!startTimes.isEmpty()) {
                startTime = (Date)startTimes.get(0);
            }

            // The three-hour default also relies on Date normalisation, so a 22:00 start ends at
            // 01:00 the next day.
            Date endTime = (startTimes.size() < 2) ? new Date(startTime.getYear(), startTime.getMonth(),
                    startTime.getDate(), startTime.getHours() + 3/* End 3 hours later */, startTime.getMinutes()) : (Date)startTimes
                    .get(startTimes.size() - 1);

            StringBuilder desc = new StringBuilder();

            // Website
            Cursor c = database.queryEventById(eventId);
            // The website line is added only when the row exists and its Website column is
            // non-null.
            if (c.moveToFirst()) {
                if (!c.isNull(c.getColumnIndex("Website"))) {
                    String website = c.getString(c.getColumnIndex("Website"));
                    desc.append(getString(StringResources.more_information_));
                    desc.append(" ");
                    desc.append(website);
                    desc.append("\n");
                    desc.append("\n");
                }
            }
            c.close();

            // Location
            desc.append(getString(StringResources.location_));
            desc.append(" ");
            desc.append("http://maps.google.com/?q=");
            desc.append(event.latitude);
            desc.append(",");
            desc.append(event.longitude);
            desc.append("\n");
            desc.append("\n");

            // ACTION_EDIT with the calendar event MIME type hands these values to a calendar
            // editor instead of writing to the calendar directly.
            startActivity(new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event")
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTime())
                    .putExtra(Events.TITLE, event.name).putExtra(Events.EVENT_LOCATION, event.getAddress())
                    .putExtra(Events.DESCRIPTION, desc.toString()));
        } catch (Exception e) {
            // Any failure, including no app to handle the intent, ends in this toast.
            Toast.makeText(this, getString(StringResources.agenda_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void showShareDialog() {
        // Dialog id 0 is routed to createShareDialog through onCreateDialog; as a managed dialog
        // it is built on the first showDialog call and reused after that.
        showDialog(0);
    }

    /**
     * Returns null when the event row is not found; otherwise the list has the HTML toggle first,
     * then one item per field that has content for this event.
     */
    private Dialog createShareDialog() {
        Dialog dialog = null;
        // Create a bit complicated choice dialog. Which fields to include in the share message
        ArrayList values = new ArrayList();
        ArrayList choices = new ArrayList();
        shareKeys = new ArrayList();
        shareSelection = new SparseBooleanArray();
        // Add the meta data
        values.add(Html.fromHtml(getString(StringResources.using_html)));
        choices.add(false);
        // Key -1 marks the HTML toggle; shareEvent reads it with shareSelection.get(-1) to pick
        // the output format.
        shareKeys.add(-1);

        Cursor fields = database.queryFields();
        // Check for which we have content...
        Cursor info = database.queryEventById(eventId);

        if (info.moveToFirst()) {
            while (fields.moveToNext()) {
                // Column 1 of the fields cursor holds the event column name and column 2 the label
                // shown in the dialog.
                String key = fields.getString(1);
                String value = fields.getString(2);
                int index = info.getColumnIndex(key);
                if (!info.isNull(index)) {
                    values.add(value);
                    // Date and Address start checked; every other field and the HTML toggle start
                    // unchecked.
                    choices.add(key.equals("Date") || key.equals("Address"));
                    shareKeys.add(index);
                }
            }
            fields.close();
            CharSequence allValues[] = (CharSequence[]) values.toArray(new CharSequence[values.size()]);
            boolean[] choiceValues = new boolean[choices.size()];
            // shareSelection maps each column index in shareKeys, or -1, to its starting check
            // state; list positions match shareKeys positions.
            for (int i = 0; i < choices.size(); i++) {
                choiceValues[i] = (Boolean)choices.get(i);
                int field = (Integer)shareKeys.get(i);
                shareSelection.put(field, (Boolean)choices.get(i));
            }

            AlertDialog.Builder fBuilder = new AlertDialog.Builder(this);
            fBuilder.setTitle(getString(StringResources.share_content)).setMultiChoiceItems(allValues, choiceValues, new ChoiceDialogListener(this))
                    .setPositiveButton(android.R.string.ok, new ConfirmDialogListener(this))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this));

            dialog = fBuilder.create();
        } else {
            fields.close();
        }
        info.close();

        return dialog;
    }

    /** Share the event using the share intent */
    final void shareEvent() {
        boolean toHtml = shareSelection.get(-1);
        String title = event.name + " - " + AppUtils.formatDate(this, event.timestamp);
        CharSequence description = toHtml ? database.buildHtml(eventId, shareSelection) : database.buildPlainText(eventId, shareSelection);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(toHtml ? "text/html" : "text/plain");

        // Clears the chosen share activity from this task when the task is reset.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, description);
        startActivity(Intent.createChooser(shareIntent, getString(StringResources.share_using)));
    }

    /**
     * Fade in the toolbar background according to the slide offset
     */
    public void onSlideOffset(double value) {
        // When we slide upwards show the 'back' button
        setHomeUpEnabled(value > 0.5);
        int divS = (int)(255.0 * value);
        // ANDing the mask keeps primaryColor's RGB bits and caps its alpha at divS.
        int alpha = (divS << 24) | 0xFFFFFF;
        int col = alpha & primaryColor;
        if (toolbar != null) {
            toolbar.setBackgroundColor(col);
        }
    }

    /**
     * Return the event selected by the user
     *
     * @return The event selected by the user
     */
    public Event getEvent() {
        return event;
    }

    /**
     * Return the database
     *
     * @return The database
     */
    public EventDatabase getDatabase() {
        return database;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The event is loaded before super.onCreate so a missing row can end the activity early.
        AppUtils.initContext(getBaseContext());
        eventId = getIntent().getLongExtra("event", 0L);
        database = new EventDatabase(this);
        event = Event.findById(this, eventId);

        if (event == null) {
            Toast.makeText(getApplicationContext(), "Unable to find object in database", Toast.LENGTH_LONG).show();
            // super.onCreate must still run before finish, because Android rejects an activity
            // whose onCreate skips it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The opened event is recorded in the history before any view is built.
        AppComponents.getInstance(this).eventHistory.onItemSelected(this, event);

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.eventdetails_activity);

        toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        // Load the primary color from the resources
        TypedValue value = new TypedValue();
        // Resolving with resolveRefs true stores the final colour value in value.data.
        getTheme().resolveAttribute(AttrIds.colorPrimary, value, true);
        primaryColor = value.data;


        setTitle(event.city);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(event.name);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // After a recreate the fragment manager has restored the details already.
        if (savedInstanceState == null) {
            Fragment fragment = EventDetailsFragment.instantiate(this, EventDetailsFragment.class.getName(), EventDetailsFragment
                    .createArguments(eventId));
            getSupportFragmentManager().beginTransaction().add(ViewIds.fragment, fragment).commit();
        }

        rootLayout = (LinearLayout)findViewById(ViewIds.root);

        AdManager.showBanner(this, rootLayout);
        AdManager.showInterstitialAd(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) { // Share dialog
            return createShareDialog();
        }

        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.eventmenu, menu);
        // A failure in any availability check is caught, leaving the remaining items as inflated.
        try {
            // Check if directions are available
            Intent directionsIntent = buildDirectionsIntent();
            if (!AppUtils.isIntentAvailable(this, directionsIntent)) {
                menu.findItem(ViewIds.mnuGetDirections).setVisible(false);
                AnalyticsTracker.sendEvent(this, "menu", "hide", "directions");
            }
            // Check if sygic is available
            if (!AppUtils.isIntentAvailable(this, SygicIntents.getSygicIntent(this, event))) {
                menu.findItem(ViewIds.mnuSygicDirections).setVisible(false);
            }
            // Check if waze is available
            if (!AppUtils.isIntentAvailable(this, WazeIntents.getWazeIntent(this, event))) {
                menu.findItem(ViewIds.mnuWazeDirections).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check sits outside the try, so the map item is still removed when an earlier check
        // throws.
        if (!AppUtils.isMapAvailable(this)) {
            menu.removeItem(ViewIds.mnuMap);
            AnalyticsTracker.sendEvent(this, "menu", "hide", "maps");
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyBannerAds(this, rootLayout);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == ViewIds.mnuAddToCalendar) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "calendar");
            addToCalendar();
            return true;
        }
        if (id == ViewIds.mnuGetDirections) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "directions");
            startActivity(buildDirectionsIntent());
            return true;
        }
        if (id == ViewIds.mnuSygicDirections) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "sygic");
            startActivity(SygicIntents.getSygicIntent(getBaseContext(), event));
            return true;
        }
        if (id == ViewIds.mnuWazeDirections) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "waze");
            startActivity(WazeIntents.getWazeIntent(getBaseContext(), event));
            return true;
        }
        if (id == ViewIds.mnuMap) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "maps");
            LicenseProvider.showEventOnMap(this, eventId);
            return true;
        }
        if (id == ViewIds.mnuShare) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "share");
            showShareDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        AdManager.pauseBannerAds(this, rootLayout);

        // The database is closed whenever the screen leaves the foreground and reopened in
        // onResume.
        database.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // After onCreate the field is set, so this normally reopens the same instance; it is
        // created here only when onCreate left it null.
        if (database == null) {
            database = new EventDatabase(this);
        } else {
            database.open();
        }

        super.onResume();
        AdManager.resumeBannerAds(this, rootLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.initialize(this);
    }

    @Override
    protected void onStop() {

        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }

    @Override
    public void startActivity(Intent intent) {
        try {

            if (intent.getComponent() != null) {
                // An intent aimed at the component with this short class name has its component
                // cleared, so the system resolves it like an implicit intent.
                if (".HtcLinkifyDispatcherActivity".equals(intent.getComponent().getShortClassName())) {
                    intent.setComponent(null);
                }
            }
            super.startActivity(intent);
        } catch (android.content.ActivityNotFoundException th) {
            // When no activity matches, the same intent is retried through a system chooser.
            super.startActivity(Intent.createChooser(intent, null));
        }
    }
}

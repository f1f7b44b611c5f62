/*
 * Shows one day's events in tabs, with an optional donations tab, above a header image area that
 * is refreshed from background threads. The static start method decides whether to promote
 * donations and puts the date, the tab and that decision into the intent. onCreate reads these
 * back before super.onCreate, and createNavItems uses them to order the tabs. Tab selection and
 * onResume feed updateHeader, which starts a thread only when the first page is entered or left.
 * schedulePreviews shares pendingTab, pending and thread with one loader thread, and showPreviews
 * pushes the nearest events into the header images.
 */
package be.solririx.events.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.solririx.donate.DonateFragment;
import be.solririx.events.AdManager;
import be.solririx.events.AnalyticsTracker;
import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.ImageLoader;
import be.solririx.events.LicenseProvider;
import be.solririx.events.MenuIds;
import be.solririx.events.StringResources;
import be.solririx.events.TabInfo;
import be.solririx.events.ViewIds;
import be.solririx.events.day.DistanceListFragment;
import be.solririx.events.day.DayEventListFragment;
import be.solririx.events.model.Event;
import be.solririx.events.model.EventDay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

public class DayActivity extends TabsActivity {

    /** The date */
    DateTime date;
    /**
     * Tab index from the "tab" extra; onCreate turns -1 into 1 or 2, and createNavItems uses it to
     * place the donations tab.
     */
    private int tab;
    /** the current tab */
    private int currentTab = -1;

    /** Should we show the donate views (Is the user an adblocker) */
    private boolean showDonations = false;

    /**
     * True until showPreviews has run once; the first run hands ImageLoader no swap view.
     */
    private boolean firstLoad = true;

    private ImageView headImage;
    private ImageView headImageSwap;
    private TextView titleView;

    /**
     * Preferences cached by initViews; null until its first call.
     */
    private AppPrefs adState;

    /**
     * Opens the day screen; the "donate" extra is true only when ads are enabled, detectAdBlocker
     * returns 1001 and a random draw succeeds, and every other path puts false.
     */
    public static void start(Context context, DateTime date, int tabId) {

        Intent i = new Intent(context, DayActivity.class);
        i.putExtra("DT", date);
        i.putExtra("tab", tabId);
        if(!AppComponents.getInstance(context).isAdsEnabled()){
            i.putExtra("donate", false);
        } else {
            if(AppUtils.detectAdBlocker(context) == 1001){
                AppPrefs prefs = AppPrefs.getInstance(context);
                int days = prefs.getDaysSinceInstall();
                int numDays = 365;
                // The chance grows with install age: at 5 days numFreq is (365-5)/2 = 180, so
                // nextInt(180)==0 is a 1 in 180 draw; from 345 days on, including past 365 where
                // the result turns negative, the floor of 10 gives 1 in 10 and keeps nextInt's
                // bound positive.
                int numFreq = (numDays - days) / 2;
                if(numFreq < 10){
                    numFreq = 10;
                }
                boolean showDonate = new Random().nextInt(numFreq) == 0;
                i.putExtra("donate", showDonate);
                AnalyticsTracker.sendEvent(context, "adblocker", "detected", showDonate ? "promote" : "normal");
            } else {
                i.putExtra("donate", false);
            }
        }

        AppUtils.onDayOpened(context, date);
        context.startActivity(i);
    }

    /**
     * pendingTab and pending are written by schedulePreviews; thread holds the loader thread,
     * which is started only while this field is null.
     */
    int pendingTab = 0;
    boolean pending = false;
    Thread thread = null;

    /**
     * Starts a header thread only on a real change that enters or leaves page 0: from currentTab
     * -1 to page 2 it starts one (oldPos -1), 2 to 3 starts none, and 3 to 0 starts one; nothing
     * happens before headImage is found.
     */
    private void updateHeader(int pos){
        if(headImage != null && currentTab != pos){
            int oldPos = currentTab;
            currentTab = pos;
            if(pos == 0 || oldPos <= 0){
                new Thread(new SelectTabRunnable(this, pos)).start();
            }
        }
    }

    /**
     * Returns without scheduling when EventDay.forDate finds no day for the date.
     */
    final void requestEventsTab(int scrollTo) {
        EventDay day = EventDay.forDate(this, date);
        if (day == null) {
            return;
        }
        // Show the first five previews
        schedulePreviews(5);
    }



    /**
     * Sends the first tabIndex events, nearest first, to the header; for example 5 with only 3
     * events sends 3, and it does nothing for a count of zero or less, a missing day or no events.
     */
    final void showPreviews(int tabIndex) {
        if (tabIndex <= 0) {
            return;
        }
        EventDay day = EventDay.forDate(this, date);
        if (day == null) {
            return;
        }
        List<Event> events = day.getEventsByDistance(this);
        List<Event> sublist = new ArrayList<Event>();
        for (int i = 0; i < tabIndex; i++) {
            if (i >= events.size()) {
                break;
            }
            sublist.add(events.get(i));
        }
        if (sublist.size() == 0) {
            return; // No events to show
        }
        ImageLoader.showImages(this, sublist, headImage, firstLoad ? null : headImageSwap);
        firstLoad = false;
    }

    /**
     * Fetches the preferences once from AppComponents and returns the cached object on later
     * calls; onCreate uses it to resolve tab -1.
     */
    final AppPrefs initViews() {
        if (adState == null) {
            adState = AppComponents.getInstance(this).getPrefs();
        }
        return adState;
    }

    @Override
    void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // The base class handles the selection before the header follows the new position.
        updateHeader(tab.getPosition());
    }

    /** Schedule a preview update on a background thread */
    public void schedulePreviews(int count) {
        // A count of zero or less is ignored; a repeated call only overwrites pendingTab and
        // pending, because no second thread is started while thread is set.
        if(count <= 0){
            return;
        }
        pendingTab = count;
        pending = true;
        if(thread == null){
            thread = new Thread(new DayLoaderRunnable(this));
            thread.start();
        }
    }

    @Override
    public TabInfo[] createNavItems() {
        // Reads the date from the intent here as well, because onCreate assigns the date field
        // only after super.onCreate.
        date = (DateTime)getIntent().getSerializableExtra("DT");
        List<TabInfo> tabs = new ArrayList<>();

        TabInfo donateInfo = null;
        if(showDonations){
            donateInfo = createNavItem(getString(StringResources.tab_title_donations), DonateFragment.class, new Bundle());
        }

        // The donations tab goes before the day tab for tab 0 or -1, after it for 1, and after the
        // all-events tab for 2; any other value leaves it out even when showDonations is true.
        if(showDonations && (tab == 0 || tab == -1)){
            tabs.add(donateInfo);
        }
        tabs.add(new DayTabItem(this));

        if(showDonations && tab == 1){
            tabs.add(donateInfo);
        }
        tabs.add(createNavItem(getString(StringResources.all_events), DistanceListFragment.class,
                DistanceListFragment.createArguments(date, false)));

        if(showDonations && tab == 2){
            tabs.add(donateInfo);
        }

        tabs.add(createNavItem(getString(StringResources.by_city), DayEventListFragment.class, DayEventListFragment.createArguments(date,
                1)));
        tabs.add(createNavItem(getString(StringResources.by_name), DayEventListFragment.class, DayEventListFragment.createArguments(date,
                0)));
        return tabs.toArray(new TabInfo[tabs.size()]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with request code 326 go to the live DonateFragment, if any, after the purchase
        // hook; all others go to the base class.
        if (requestCode == 326) {
            AppUtils.onPurchaseFinished();
            if (DonateFragment.instance != null) {
                DonateFragment.instance.onActivityResult(requestCode, resultCode,
                        intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        Intent intent = getIntent();
        // Falls back to tab 2 when no "tab" extra is present.
        tab = intent.getIntExtra("tab", 2);
        showDonations = intent.getBooleanExtra("donate", false);
        // if tab == -1 and addresses available -> tab=1
        if(tab == -1){
            if(initViews().isAddressActive()){
                tab = 1;
            } else {
                tab = 2;
            }
        }

        // tab and showDonations are settled before the base class is created; createNavItems reads
        // both.
        super.onCreate(arg0);

        date = (DateTime)getIntent().getSerializableExtra("DT");

        headImage = (ImageView)findViewById(ViewIds.headImg);
        headImageSwap = (ImageView)findViewById(ViewIds.headImgSwap);

        titleView = (TextView)findViewById(ViewIds.text1);
        // Without a text1 view the formatted date goes in the action bar; with one, each ", "
        // becomes a line break in that view and the bar title is cleared.
        if (titleView == null) {
            getSupportActionBar().setTitle(AppUtils.formatDate(this, date));
        } else {
            String text = AppUtils.formatDate(this, date).replace(", ", ",\n");
            titleView.setText(text);
            getSupportActionBar().setTitle("");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent's tab is selected only on a fresh start, not when the activity is recreated
        // from saved state.
        if (arg0 == null) {
            selectTab(tab);
        }

        AdManager.showBanner(this, (LinearLayout)findViewById(ViewIds.root));
        AdManager.preloadInterstitial(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MenuIds.daymenu, menu);
        // The map item is removed, and the removal logged, only when the menu has it and no map is
        // available.
        if (menu.findItem(ViewIds.mnuMap) != null) {
            if (!AppUtils.isMapAvailable(this)) {
                AnalyticsTracker.sendEvent(this, "menu", "hide", "maps");
                menu.removeItem(ViewIds.mnuMap);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyBannerAds(this, getRootLayout());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == ViewIds.mnuSettings) {
            AnalyticsTracker.sendEvent(this, "menu", "click", "settings");
            SettingsActivity.start(this, 1);
            return true;
        } else if (id == ViewIds.mnuMap) {
            // R.id.mnuMap
            AnalyticsTracker.sendEvent(this, "menu", "click", "map");
            LicenseProvider.showDayOnMap(this, date);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        AdManager.pauseBannerAds(this, getRootLayout());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdManager.resumeBannerAds(this, getRootLayout());

        // Re-applies the header for the visible page; updateHeader ignores a page that hasn't changed.
        int currentPage = pager.getCurrentItem(); // 0 = start
        updateHeader(currentPage);
    }
}

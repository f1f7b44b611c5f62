/*
 * Main screen with a toolbar, a navigation drawer listing tabs, and a ViewPager showing the
 * selected tab's fragment inside a swipe-to-refresh layout. On a fresh start, onCreate checks the
 * local event database and starts a download if it is missing, broken or due; if it is offline
 * with no usable database, it finishes instead. Refreshes start a ReloadThenRunTask on a new
 * thread with a ReloadTask as its follow-up. downloadData records its outcome in pendingMessage,
 * which onRefreshFinished shows before checking the database again and telling each Refreshable
 * fragment to reload. Drawer clicks, page changes and drawer closing lead to showTab or
 * reloadCurrentTab, which keep the title and the drawer's checked row in step with the pager.
 */
package be.solririx.events.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import be.solririx.donate.DonateFragment;
import be.solririx.donate.DonateUtil;
import be.solririx.events.AdManager;
import be.solririx.events.AnalyticsTracker;
import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.ColorResources;
import be.solririx.events.DrawableRes;
import be.solririx.events.EventDatabase;
import be.solririx.events.LayoutIds;
import be.solririx.events.MenuIds;
import be.solririx.events.StringResources;
import be.solririx.events.TabInfo;
import be.solririx.events.ViewIds;
import be.solririx.events.VoucherManager;
import be.solririx.events.day.AboutFragment;
import be.solririx.events.day.DayListFragment;
import be.solririx.events.day.EventSearchFragment;
import be.solririx.events.day.ReviewListFragment;
import be.solririx.events.day.Refreshable;
import be.solririx.events.day.VoucherFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The unchecked and rawtypes suppressions cover the raw List parameters of the add-tab helpers.
 */
@SuppressWarnings({"unchecked", "rawtypes", "MismatchedQueryAndUpdateOfCollection"})
public class StartActivity extends AppCompatActivity {
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    protected ViewPager viewPager;
    // One index addresses tabs, the drawer list and the ViewPager alike; for example,
    // reloadCurrentTab reads the pager's current item and selects that entry in tabs.
    protected TabInfo[] tabs;
    // Holds the settings and refresh entries of the drawer's bottom list, in that order, and stays
    // null until setupDrawerBottom runs.
    TabInfo[] bottomTabs;
    protected ListView drawerList;
    private FragmentPagerAdapter pagerAdapter;
    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    // Captured from the activity title in onCreate; DrawerToggle shows it while the drawer is
    // open.
    CharSequence originalTitle;
    private CharSequence currentTitle;
    private AppPrefs appData;
    // Carries the download outcome from downloadData to onRefreshFinished, which shows it once and
    // clears it.
    private String pendingMessage;
    private ListView drawerBottomList;
    // Compared by identity in BottomDrawerClickListener, so these must stay the very objects
    // placed in bottomTabs.
    TabInfo refreshTab;
    TabInfo settingsTab;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout rootLayout;

    // The tab's title is the localized text for the given string resource.
    private TabInfo createTab(int title, Class fragmentClass, Bundle args) {
        return buildTab(getString(title), fragmentClass, args);
    }

    // Like createTab, but also stores the icon resource in the tab's icon field.
    private TabInfo createTabWithIcon(int title, int iconId, Class fragmentClass, Bundle args) {
        TabInfo created = createTab(title, fragmentClass, args);
        created.icon = iconId;
        return created;
    }

    // Title, fragment class and args may all be null; the bottom-drawer entries pass null for both
    // class and args.
    private TabInfo buildTab(String title, Class fragmentClass, Bundle args) {
        TabInfo item = new TabInfo();
        item.title = title;
        item.fragmentClass = fragmentClass;
        item.args = args;
        return item;
    }

    // Each call starts its own background thread and passes the follow-up Runnable to
    // ReloadThenRunTask.
    private void downloadTask(final Runnable onFinish) {
        new Thread(new ReloadThenRunTask(this, onFinish)).start();
    }

    // The title changes only when a drawer layout exists; without one, both currentTitle and the
    // action bar stay as they were.
    private void applyTitle(CharSequence chosenTitle, int fallbackResId) {
        if (drawerLayout != null) {
            currentTitle = chosenTitle;
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(currentTitle);
            }
        }
    }


    private void addSearchTab(List result) {
        result.add(createTabWithIcon(StringResources.search, DrawableRes.icon_search, EventSearchFragment.class, new Bundle()));
    }


    private void addReviewsTab(List result) {
        // Converts milliseconds to whole seconds by integer division, e.g. 90,500 ms becomes 90.
        final long now = Calendar.getInstance().getTimeInMillis() / 1000;
        result.add(createTabWithIcon(StringResources.reviews, DrawableRes.icon_review, ReviewListFragment.class, ReviewListFragment.createDateArgs(now)));
    }


    private void addAllEventsTab(List result) {
        result.add(createTabWithIcon(StringResources.all_events, DrawableRes.icon_world, DayListFragment.class, new Bundle()));
    }

    private void addHeaderTab(List result) {
        result.add(new DistanceNavItem(this));
    }

    private void addHomeTab(List result) {
        result.add(new AppNameNavItem(this));
    }

    // Returns true only when the database file exists and its integrity test passes. The
    // connection is closed even when the test throws, and any exception also yields false.
    private boolean ensureDatabase() {
        boolean result = false;

        Log.d("org.example.events", "test initialized");

        try {
            if (!EventDatabase.databaseExists(this)) {
                Log.d("org.example.events", "Database does not exist");
            } else {
                EventDatabase db = new EventDatabase(this);

                try {
                    result = db.testIntegrity(this);

                    if (!result) {
                        Log.d("org.example.events", "Database integrity failed");
                    }
                } finally {
                    db.close();
                }

                if (result) {
                    Log.d("org.example.events", "initialized");
                }
            }
        } catch (Exception ignore) {
            // A broken database is removed so it can be downloaded again
            try {
                if (EventDatabase.databaseExists(this)) {
                    EventDatabase.deleteDatabase(this);
                }
            } catch (Exception delex) {
                delex.printStackTrace();
            }

            result = false;
        }

        return result;
    }

    private void showDatabaseError() {
        // The message template takes the app name as its one argument.
        String error = String.format(getString(StringResources.database_not_available), getResources().getString(StringResources.app_name));
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        finish();
    }

    // Gives helper classes such as BottomDrawerClickListener this activity typed as an Activity.
    final Activity getHostActivity() {
        return this;
    }

    private void setupDrawerBottom() {
        // The null check stops repeat calls on the same instance from rebuilding the bottom list
        // and its adapter.
        if (bottomTabs == null) {
            // These entries have no fragment class or args; BottomDrawerClickListener handles
            // their clicks instead of opening a page.
            settingsTab = createTabWithIcon(StringResources.settings, DrawableRes.icon_settings, null, null);
            refreshTab = createTabWithIcon(StringResources.refresh, DrawableRes.icon_sync, null, null);
            bottomTabs = new TabInfo[]{settingsTab, refreshTab};

            drawerBottomList = (ListView) findViewById(ViewIds.drawer_bottom);
            drawerBottomList.setAdapter(new NavDrawerAdapter(this, bottomTabs));
            drawerBottomList.setDividerHeight(0);
            AdapterView.OnItemClickListener itemClickListener = new BottomDrawerClickListener(this);
            drawerBottomList.setOnItemClickListener(itemClickListener);
        }
    }

    private void applyDefaultCountry() {
        AppComponents components = AppComponents.getInstance(this);
        AppPrefs data = components.getPrefs();

        // Only an empty stored country is replaced. The replacement is the default locale's
        // country name shown in that locale, e.g. United States for en_US.
        if ("".equals(data.getCountry())) {
            data.setCountry(Locale.getDefault().getDisplayCountry());
        }
    }

    private void showNoInternet() {
        AnalyticsTracker.sendEvent(this, "init", "error", "no_network");

        Toast.makeText(this, getString(StringResources.app_name) + ": " + getString(StringResources.no_internet_no_offline), Toast.LENGTH_LONG).show();
        finish();
    }

    private boolean needsRefresh() {
        AppComponents components = AppComponents.getInstance(this);
        return components.isRefreshNeeded();
    }

    // This order is the drawer and pager order. The donation and voucher tabs are optional, so
    // later indexes shift: home is 0 and about is 7 with both present, but about becomes 5 without
    // them.
    private TabInfo[] buildTabs() {
        List<TabInfo> result = new ArrayList<>();

        addHomeTab(result);
        addHeaderTab(result);
        addAllEventsTab(result);
        addReviewsTab(result);
        addSearchTab(result);
        addDonationTab(result);
        addVoucherTab(result);
        addAboutTab(result);

        return result.toArray(new TabInfo[result.size()]);
    }

    // Does nothing until both the pager and the tab list exist, which happens late in onCreate.
    final void reloadCurrentTab() {
        if (viewPager != null && tabs != null) {
            // vraag de huidige tab index
            int selectedTabIndex = viewPager.getCurrentItem();

            // Swipe-to-refresh is disabled on each reload, and the public setSwipeEnabled is the
            // only shown way to enable it again.
            setSwipeEnabled(false);
            // selectTab updates only the title and the drawer check; the pager already shows this
            // index.
            selectTab(selectedTabIndex);
        }
    }

    // The spinner is shown first so feedback appears before the background thread starts.
    final void startRefresh() {
        showRefreshing();
        downloadTask(new ReloadTask(this));
    }

    private void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    // Touches the toast, the refresh layout and fragments, so it must run on the UI thread.
    final void onRefreshFinished() {
        // Showing and clearing the message stops a later refresh that sets no message from
        // repeating this one.
        if (pendingMessage != null) {
            Toast.makeText(getHostActivity(), pendingMessage, Toast.LENGTH_LONG).show();
            pendingMessage = null;
        }

        swipeRefresh.setRefreshing(false);

        // An unusable database after the refresh shows an error and finishes the activity.
        if (!ensureDatabase()) {
            showDatabaseError();
        } else {
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    // Only fragments implementing Refreshable reload; others keep their current
                    // content.
                    if (f instanceof Refreshable) {
                        ((Refreshable) f).refresh();
                    }
                }
            }
        }
    }

    // Ends every path with a pendingMessage: no network, new data ready, or a download error
    // followed by the database status text.
    final void downloadData() {
        if (!AppUtils.isOnline(this)) {
            pendingMessage = getString(StringResources.no_network);
        } else {
            // The last-try time is stored before downloading, while the last-update time is stored
            // only after the new database opens.
            getAppData().setLastTry(new Date());

            try {
                // Download the database; a download that brings no valid database ends in the catch.
                if (!EventDatabase.downloadDatabase(this)) {
                    // statusMessage is a static field on EventDatabase, and the catch below
                    // appends it to the error text as well.
                    throw new IOException(EventDatabase.statusMessage);
                }
                EventDatabase db = new EventDatabase(this);

                // Opening and closing once proves the new file can be opened before it is
                // announced as ready; a failure lands in the catch.
                db.open();
                db.close();

                getAppData().setLastUpdate(new Date());
                pendingMessage = getString(StringResources.new_data_ready);
            } catch (Exception ex) {
                AppUtils.log("download - catch " + ex.toString());
                AppUtils.logException(this, "Download", ex);

                pendingMessage = getString(StringResources.error_during_download) + "\n" + EventDatabase.statusMessage;
            }
        }
    }

    // Fetches the preferences from AppComponents on first use and caches them for later calls.
    final AppPrefs getAppData() {
        if (appData == null) {
            appData = AppComponents.getInstance(this).getPrefs();
        }

        return appData;
    }

    // Protected so a subclass can supply a different pager adapter.
    protected FragmentPagerAdapter createPagerAdapter(FragmentManager fragments) {
        return new SectionsPagerAdapter(this, fragments);
    }

    protected void addDonationTab(List result) {
        // The tab needs all four conditions: donations enabled, no HIDE_AD voucher, donation
        // available, and a launch count of at least 1000. A count of 999 leaves it out.
        if (AppComponents.getInstance(this).isDonationEnabled() && !VoucherManager.hasVoucher(getBaseContext(), "HIDE_AD")
                && DonateUtil.isDonationAvailable(getHostActivity()) && AppUtils.getLaunchCount(this) >= 1000) {
            result.add(createTabWithIcon(StringResources.tab_title_donations, DrawableRes.icon_donate, DonateFragment.class, new Bundle()));
        }
    }

    // Protected hook that by default only shows the requested tab.
    protected void onTabRequested(int index) {
        showTab(index);
    }

    protected void addAboutTab(List result) {
        result.add(createTabWithIcon(StringResources.tab_title_about, DrawableRes.icon_info, AboutFragment.class, new Bundle()));
    }

    protected void addVoucherTab(List result) {
        // A HIDE_VOUCHER voucher leaves the voucher tab out, which shifts the about tab one place
        // down.
        if (!VoucherManager.hasVoucher(getBaseContext(), "HIDE_VOUCHER")) {
            result.add(createTabWithIcon(StringResources.Voucher, DrawableRes.icon_voucher, VoucherFragment.class, new Bundle()));
        }
    }

    protected void selectTab(int index) {
        // The index must lie within tabs, or this throws ArrayIndexOutOfBoundsException.
        TabInfo tab = tabs[index];
        applyTitle(tab.getTitle(), StringResources.app_name);

        // Leaves the pager alone; callers either rely on it already showing this index, as
        // reloadCurrentTab does, or move it themselves.
        drawerList.setItemChecked(index, true);
        // scroll the selected item into view
        drawerList.setSelection(index);
    }

    // When the index differs from the current page, the pager's page-change callback runs
    // reloadCurrentTab, which then sets the title.
    protected void showTab(int index) {
        drawerList.setItemChecked(index, true);
        drawerList.smoothScrollToPosition(index);

        // Zet de view pager op de juiste positie
        viewPager.setCurrentItem(index);

        closeDrawer();
    }

    protected void closeDrawer() {
        // Layouts without a drawer layout make this a no-op, like the other drawer helpers here.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(findViewById(ViewIds.drawer_root));
        }
    }

    public void setSwipeEnabled(boolean value) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 rechecks the database and finishes with an error if it is unusable. Code 326 ends
        // a purchase and forwards the result to the current DonateFragment instance, if there is
        // one. Other codes go to the superclass.
        if (requestCode == 2) {
            if (!ensureDatabase()) {
                showDatabaseError();
            }
        } else if (requestCode == 326) {
            AppUtils.onPurchaseFinished();
            Fragment instance = DonateFragment.instance;

            if (instance != null) {
                instance.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // The toggle exists only when the layout has a drawer layout.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(config);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.start_activity);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        rootLayout = (LinearLayout) findViewById(ViewIds.root);
        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.refresh);
        viewPager = (ViewPager) findViewById(ViewIds.tabs);
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);

        applyDefaultCountry();

        AppUtils.initialize(getApplicationContext());

        // Database checks and downloads run only on a fresh start; after recreation, the existing
        // data is reused.
        if (savedInstanceState == null) {
            // With no usable database, a download starts when online; otherwise the no-internet
            // path finishes the activity.
            if (!ensureDatabase()) {
                if (AppUtils.isOnline(this)) {
                    startRefresh();
                } else {
                    showNoInternet();
                    // Returning skips the remaining setup, because showNoInternet has already
                    // called finish.
                    return;
                }
            } else if (needsRefresh()) {
                Log.d("events", "Refreshing database");
                startRefresh();
            }
        }

        VoucherManager.initAsync(this);

        if (VoucherManager.hasVoucher(getHostActivity(), "BETA")) {
            DonateUtil.enableForcedDonation();
        }

        String appUrl = AppComponents.getInstance(this).getHeaderLink();

        // The drawer header becomes clickable only when a header link is configured.
        if (appUrl != null) {
            View head = findViewById(ViewIds.drawer_head);
            head.setOnClickListener(new HeaderClickListener(this, appUrl));
        }

        // Tabs must exist before the pager adapter and drawer adapter below are created from them.
        tabs = buildTabs();

        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(ColorResources.holo_green_dark, ColorResources.holo_orange_dark, ColorResources.holo_blue_dark, ColorResources.holo_red_dark);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The layout starts disabled even if startRefresh above already showed its spinner.
        swipeRefresh.setEnabled(false);

        // Create the adapter that will return a fragment for each of the primary sections of the activity.
        if (pagerAdapter == null) {
            pagerAdapter = createPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }


        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        drawerList = (ListView) findViewById(ViewIds.left_drawer);
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerList.setDividerHeight(0);
        drawerList.setAdapter(new NavDrawerAdapter(this, tabs));
        drawerList.setOnItemClickListener(new NavItemClickListener(this));

        currentTitle = originalTitle = getTitle();

        // Layouts without a drawer layout get no toggle and no home button; the drawer helpers
        // check for null to match.
        if (drawerLayout != null) {
            drawerToggle = new DrawerToggle(this,
                    /* host Activity */
                    this,
                    /* DrawerLayout object */
                    drawerLayout,
                    /* "open drawer" description for accessibility */
                    StringResources.app_name,
                    /* "close drawer" description for accessibility */
                    StringResources.app_name);


            drawerLayout.setDrawerListener(drawerToggle);

            android.support.v7.app.ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }

        AdManager.showBanner(this, rootLayout);

        // The saved start tab is shown only on a fresh start; after recreation, the pager keeps
        // the page it restored.
        if (savedInstanceState == null) {
            int startIndex = getAppData().getStartTabIndex();
            // The stored index must be valid for the tabs built above, which can be fewer when
            // optional tabs are left out.
            showTab(startIndex);
        }

        setupDrawerBottom();
        // Runs last so the title and drawer check match whatever page the pager ended on.
        reloadCurrentTab();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyBannerAds(this, rootLayout);
        DonateUtil.releaseInstance();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // When the toggle consumes the click on the home icon, nothing else runs and true is
        // returned.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            ;
        } else {

            int itemId = item.getItemId();

            if (itemId == ViewIds.mnuSettings) {
                AnalyticsTracker.sendEvent(this, "menu", "click", "settings");
                SettingsActivity.start(this, 1);
            } else if (itemId == ViewIds.mnuRefresh) {
                AnalyticsTracker.sendEvent(this, "menu", "click", "refresh");
                startRefresh();
            } else if (itemId == ViewIds.mnuAddEvent) {
                AnalyticsTracker.sendEvent(this, "menu", "click", "add_event");

                // Without a configured form.event.add URL, the item does nothing yet is still
                // reported as handled.
                String addEventUrl = AppUtils.getConfigValue(this, "form.event.add", null);

                if (addEventUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(addEventUrl));

                    startActivity(intent);
                }
            } else {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    protected void onPause() {
        AdManager.pauseBannerAds(this, rootLayout);

        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshItem = menu.findItem(ViewIds.mnuRefresh);

        if (refreshItem != null) {
            // Rechecked each time the menu is prepared, so the refresh item is enabled only while
            // the device is online.
            refreshItem.setEnabled(AppUtils.isOnline(this));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.initialize(getBaseContext());

        int launchCount = AppUtils.getLaunchCount(this);

        // On the first launch the banner is removed; from the second launch on, it is shown again.
        if (1 == launchCount) {
            AdManager.removeBannerAd(this, rootLayout);
        } else {
            AdManager.showBanner(getHostActivity(), rootLayout);
        }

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
    public void setTitle(CharSequence title) {
        // Without a drawer layout the call is ignored entirely, and the superclass title is not
        // changed either.
        if (drawerLayout != null) {
            currentTitle = title;
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(currentTitle);
                actionBar.setSubtitle(null);
            }
        }
    }

}

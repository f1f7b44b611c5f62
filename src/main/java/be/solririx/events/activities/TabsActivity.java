package be.solririx.events.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import be.solririx.events.AppUtils;
import be.solririx.events.AnalyticsTracker;
import be.solririx.events.LayoutIds;
import be.solririx.events.TabInfo;
import be.solririx.events.ViewIds;

/**
 * Activity showing a tab bar over a view pager.
 */
public abstract class TabsActivity extends AppCompatActivity {
    /**
     * Stays null when the layout has no pager, and then setupPager does nothing.
     */
    ViewPager pager;
    private LinearLayout root;
    /**
     * Created once; later setupPager calls only replace navItems.
     */
    private TabsPagerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Navigation items.
     */
    TabInfo[] navItems;

    /**
     * Needs pager and tabLayout already looked up, so it must run after those lookups in onCreate.
     */
    private void setupPager(TabInfo[] items) {
        // setup the tab pager
        if (this.pager != null) {
            this.navItems = items;
            // A null list becomes empty, so later index and length lookups never meet null.
            if (this.navItems == null) {
                this.navItems = new TabInfo[0];
            }

            if (this.adapter == null) {
                this.adapter = new TabsPagerAdapter(this, getSupportFragmentManager());
                this.pager.setAdapter(this.adapter);
                // Tabs are bound only after the adapter is set, so the tab bar can read the pages
                // from it.
                this.tabLayout.setupWithViewPager(this.pager);

                ViewPagerTabListener tabCallback = new ViewPagerTabListener(this, this.pager);
                this.tabLayout.setOnTabSelectedListener(tabCallback);
            }
        }
    }

    Fragment getTabFragment(int position) {
        return this.navItems[position].createFragment(this.getApplicationContext());
    }

    String getTabTitle(int position) {
        return this.navItems[position].getTitle();
    }

    private void initViews() {
        //TODO should we set up the theme everywhere or only in the StartActivity?
        AppUtils.applyTheme(this);

        // The theme is applied before the layout is inflated.
        this.setContentView(this.getLayoutId());
        final Toolbar toolbar = (Toolbar) this.findViewById(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
    }

    private int getLayoutId() {
        return LayoutIds.tabs;
    }

    /**
     * @param title    Tag displayed in the control.
     * @param clazz    Fragment to show in the Adapter
     * @param fragArgs Initialisation parameters for the Fragment
     * @return The new Navigation item
     */
    TabInfo createNavItem(String title, Class clazz, Bundle fragArgs) {
        // Fields are assigned directly. A null args bundle is stored as it is.
        final TabInfo item = new TabInfo();

        item.title = title;
        item.fragmentClass = clazz;
        item.args = fragArgs;

        return item;
    }

    /**
     * Called after a tab is selected.
     */
    void onTabSelected(TabLayout.Tab tab) {
        // may be overridden by subclasses.
    }

    /**
     * @param position Index of the tab to show.
     */
    void selectTab(int position) {
        // The listener is called here as well, so a selection made in code reaches subclasses too.
        this.pager.setCurrentItem(position);
        this.onTabSelected(this.tabLayout.getTabAt(position));
    }

    /**
     * @return Navigation items to build the pager adapter and the control.
     */
    protected abstract TabInfo[] createNavItems();

    /**
     * @return The LinearLayout root element from the layout.
     */
    LinearLayout getRootLayout() {
        // Cached after the first lookup; this returns null if called before the content view is
        // set.
        if (this.root == null) {
            this.root = (LinearLayout) this.findViewById(ViewIds.root);
        }
        return this.root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this.getBaseContext());

        this.initViews();

        this.pager = (ViewPager) this.findViewById(ViewIds.pager);
        this.tabLayout = (TabLayout) this.findViewById(ViewIds.tabLayout);

        // Runs last because setupPager needs the pager and tab layout found above.
        this.setupPager(this.createNavItems());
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
}

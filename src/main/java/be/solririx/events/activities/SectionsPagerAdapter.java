package be.solririx.events.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter creating a fragment for each tab of the {@link StartActivity}.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Reads the activity's tabs array on each call, so the page count follows it.
     */
    final StartActivity activity;

    public SectionsPagerAdapter(StartActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Builds a new fragment every call; position must be a valid index into tabs.
     */
    @Override
    public Fragment getItem(int position) {
        return activity.tabs[position].createFragment(activity.getBaseContext());
    }

    @Override
    public int getCount() {
        // the number of tabs
        return activity.tabs.length;
    }
}

package be.solririx.events.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the primary sections of the app.
 */
class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count is navItems.length. Positions are passed to the owner unchanged, so they must
     * stay within navItems.
     */
    final TabsActivity owner;

    public TabsPagerAdapter(TabsActivity owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return owner.getTabFragment(position);
    }

    @Override
    public int getCount() {
        return owner.navItems.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return owner.getTabTitle(position);
    }
}

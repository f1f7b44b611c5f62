package be.solririx.events.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.as;

/**
 * A {@link as} that returns a fragment corresponding to
 * one of the primary sections of the app.
 */
class TabsPagerAdapter extends as {

    /**
     * The page count is navItems.length. Positions are passed to the owner unchanged, so they must
     * stay within navItems.
     */
    final TabsActivity owner;

    public TabsPagerAdapter(TabsActivity owner, ah fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment a(int position) {
        return owner.getTabFragment(position);
    }

    @Override
    public int b() {
        return owner.navItems.length;
    }

    @Override
    public CharSequence c(int position) {
        return owner.getTabTitle(position);
    }
}

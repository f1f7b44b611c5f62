// Stand-in for the design library's TabLayout.ViewPagerOnTabSelectedListener (shrunk name cb): a selected tab selects its ViewPager page.
package android.support.design.widget;

import android.support.v4.view.ViewPager;

public class cb {
    private final ViewPager viewPager;

    public cb(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** A tab was selected: the pager shows the page at the tab's position. */
    public void a(by tab) {
        viewPager.setCurrentItem(tab.c());
    }
}

// Stand-in for the support library's FragmentPagerAdapter: supplies one fragment per ViewPager page.
package android.support.v4.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's class, this does not extend PagerAdapter; the pager calls instantiatePage,
 * getPageView and destroyPages in place of instantiateItem and destroyItem.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    // Each page's fragment, made once.
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment for the page at this position. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    /** The page's title; none by default. */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Used by ViewPager: the page's fragment, made and added to the activity's fragments the
     * first time, its view going into the pager. A fragment restored from saved state for this
     * pager and position is taken up instead of making a new one.
     */
    public Fragment instantiatePage(ViewGroup pager, int position) {
        Fragment f = pages.get(position);
        if (f != null) {
            return f;
        }
        if (pager.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
        String name = "android:switcher:" + pager.getId() + ":" + position;
        f = manager.findFragmentByTag(name);
        if (f == null) {
            f = getItem(position);
            f.tag = name;
            f.containerId = pager.getId();
            f.fragmentId = pager.getId();
            f.container = pager;
            manager.addFragment(f);
        } else {
            f.container = pager;
        }
        pages.put(position, f);
        return f;
    }

    /** Used by ViewPager: the view of the page's fragment, or null when it has none (yet). */
    public View getPageView(int position) {
        Fragment f = pages.get(position);
        return f != null ? f.getView() : null;
    }

    /** Used by ViewPager when it drops this adapter: the page fragments are removed. */
    public void destroyPages() {
        for (int i = 0; i < pages.size(); i++) {
            // Removes the fragments, where the library's destroyItem only detaches them.
            manager.removeFragment(pages.valueAt(i));
        }
        pages.clear();
    }
}

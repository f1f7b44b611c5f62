// Stand-in for the design library's TabLayout: a row of clickable tabs, one per ViewPager page, following the pager.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This stub is a LinearLayout, so every tab gets an equal share of the width and the row never
 * scrolls; the design library's TabLayout is a HorizontalScrollView and can scroll its tabs.
 */
public class TabLayout extends LinearLayout {
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int selected = -1;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;

    /** One tab of a TabLayout. */
    public static class Tab {
        final TextView view;
        int position;

        Tab(TextView view, int position) {
            this.view = view;
            this.position = position;
        }

        /** The tab's position in its TabLayout. */
        public int getPosition() {
            return position;
        }
    }

    /** Told when a tab is selected. */
    public interface OnTabSelectedListener {
        /**
         * This stub has only this callback and stays silent when the current tab is picked again,
         * whereas the design library's listener also has onTabUnselected and onTabReselected.
         */
        void onTabSelected(Tab tab);
    }

    /** A selected tab selects its ViewPager page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        /** A tab was selected: the pager shows the page at the tab's position. */
        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(themeColor(android.R.attr.colorAccent, Color.WHITE));
    }

    /**
     * Makes one tab per page of the pager's adapter, titled with the page titles, and links both
     * ways: a page change selects its tab, and a selected tab selects its page (until
     * setOnTabSelectedListener puts another listener in place).
     */
    public void setupWithViewPager(ViewPager pager) {
        FragmentPagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        if (viewPager != pager) {
            viewPager = pager;
            pager.addOnPageChangeListener(new PageListener(pager));
        }
        removeAllViews();
        tabs.clear();
        selected = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i));
        }
        setOnTabSelectedListener(new ViewPagerOnTabSelectedListener(pager));
        if (count > 0) {
            selectTab(tabs.get(Math.min(pager.getCurrentItem(), count - 1)), false);
        }
    }

    /** The listener told when the user (or the pager) selects another tab. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** The tab at this position, or null when there is none. */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void addTab(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setText(title != null ? title : "");
        view.setGravity(Gravity.CENTER);
        view.setAllCaps(true);
        view.setSingleLine(true);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        TypedValue background = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)
                && background.resourceId != 0) {
            view.setBackgroundResource(background.resourceId);
        }
        final Tab tab = new Tab(view, tabs.size());
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        tabs.add(tab);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateTabViews();
    }

    // Marks the tab as selected and, when notify is set and the selection changed, tells the listener.
    void selectTab(Tab tab, boolean notify) {
        if (tab.position == selected) {
            return;
        }
        selected = tab.position;
        updateTabViews();
        invalidate();
        if (notify && listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private void updateTabViews() {
        for (Tab tab : tabs) {
            boolean isSelected = tab.position == selected;
            tab.view.setSelected(isSelected);
            tab.view.setAlpha(isSelected ? 1f : 0.7f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < tabs.size()) {
            View view = tabs.get(selected).view;
            canvas.drawRect(view.getLeft(), getHeight() - indicatorHeight, view.getRight(), getHeight(), indicatorPaint);
        }
    }

    private int themeColor(int attr, int fallback) {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    // Selects the tab of the page the pager moved to.
    private class PageListener implements ViewPager.OnPageChangeListener {
        private final ViewPager pager;

        PageListener(ViewPager pager) {
            this.pager = pager;
        }

        /**
         * The body is empty in this stub, so the indicator jumps to the new tab only once a page
         * is selected; the design library's TabLayout slides it along with the scroll offset.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            if (pager == viewPager && position >= 0 && position < tabs.size()) {
                selectTab(tabs.get(position), true);
            }
        }
    }
}

// Stand-in for the design library's TabLayout: a row of clickable tabs, one per ViewPager page, following the pager.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.as;
import android.support.v4.view.ViewPager;
import android.support.v4.view.dv;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    private final ArrayList<by> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int selected = -1;
    private cb listener;
    private ViewPager viewPager;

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
        as adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        if (viewPager != pager) {
            viewPager = pager;
            pager.a(new PageListener(pager));
        }
        removeAllViews();
        tabs.clear();
        selected = -1;
        int count = adapter.b();
        for (int i = 0; i < count; i++) {
            addTab(adapter.c(i));
        }
        setOnTabSelectedListener(new cb(pager));
        if (count > 0) {
            selectTab(tabs.get(Math.min(pager.getCurrentItem(), count - 1)), false);
        }
    }

    /** The listener told when the user (or the pager) selects another tab. */
    public void setOnTabSelectedListener(cb listener) {
        this.listener = listener;
    }

    /** The tab at this position, or null when there is none. */
    public by a(int index) {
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
        final by tab = new by(view, tabs.size());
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
    void selectTab(by tab, boolean notify) {
        if (tab.position == selected) {
            return;
        }
        selected = tab.position;
        updateTabViews();
        invalidate();
        if (notify && listener != null) {
            listener.a(tab);
        }
    }

    private void updateTabViews() {
        for (by tab : tabs) {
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
    private class PageListener implements dv {
        private final ViewPager pager;

        PageListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void a(int state) {
        }

        @Override
        public void b(int position) {
            if (pager == viewPager && position >= 0 && position < tabs.size()) {
                selectTab(tabs.get(position), true);
            }
        }
    }
}

/*
 * A scrolling container that holds one MonthListLayout and counts nested loads, so a listener
 * hears one start and one finish for each burst of work. Day cells and reloads each call beginLoad
 * and later endLoad. The first begin fires onLoadStarted, and an end that brings the count to zero
 * fires onLoadFinished. Scroll changes are passed on to the month list so its headers can stick,
 * and are reported to the listener as at-top or not.
 */
package be.solririx.events.views.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import be.solririx.events.StyleableRes;
import be.solririx.events.views.ObservableScrollView;

public class CalendarView extends ObservableScrollView {
  private MonthListLayout monthList;
  private CalendarListener listener;
  /**
   * Number of loads begun but not yet ended; zero means idle.
   */
  private int loadDepth = 0;

  public CalendarView(Context context) {
    super(context);
    init(null, 0);
  }

  public CalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public CalendarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  /**
   * Converts sp to pixels using the display's scaled density, e.g. 16 at a density of 2 gives 32.
   */
  public static float toScaledPx(Context context, float value) {
    return value * context.getResources().getDisplayMetrics().scaledDensity;
  }

  private void init(AttributeSet attrs, int defStyle) {
    // The styled attributes are obtained and recycled without reading any value.
    getContext().obtainStyledAttributes(attrs, StyleableRes.CalendarView, defStyle, 0).recycle();

    setPadding(0, 0, 0, 0);
    setBackgroundColor(Color.TRANSPARENT);

    monthList = new MonthListLayout(getContext(), this);
    addView(monthList);
    monthList.layout(0, 0, getWidth(), getHeight());
  }

  public void refresh() {
    if (monthList != null) {
      // The outer pair keeps the count above zero while reload starts its own asynchronous pair,
      // so onLoadFinished waits for that work and for every day cell it creates.
      beginLoad();
      monthList.reload();
      endLoad();
    }
  }

  public void beginLoad() {
    loadDepth++;
    // Only the step from 0 to 1 notifies, so nested begins stay silent.
    if(loadDepth == 1)
      if (listener != null) {
        listener.onLoadStarted(this);
      }
  }

  public void endLoad() {
    loadDepth--;
    // The count is clamped at zero, so an extra endLoad still fires onLoadFinished but never
    // leaves the count negative.
    if (loadDepth <= 0) {
      loadDepth = 0;
      if (listener != null) {
        listener.onLoadFinished(this);
      }
    }
  }

  public void resetLoad() {
    loadDepth = 0;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Lets month headers stick to the current scroll offset; the listener only learns whether the
    // view is at the very top.
    monthList.setScrollTop(t);
    if (listener != null) {
      listener.onScrollTopChanged(t == 0);
    }
  }

  public void setListener(CalendarListener listener) {
    this.listener = listener;
  }
}

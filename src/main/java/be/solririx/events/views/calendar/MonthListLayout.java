/*
 * Stacks one MonthRow per calendar month from rangeStart to rangeEnd, each a MonthHeadView header
 * over a DayGridView, and keeps headers stuck to the top while scrolling. reload fetches the range
 * in the background through DateRangeLoader, and RefreshAfterLoad then rebuilds the rows.
 * onMeasure records each header's natural y in topOffset. onLayout and setScrollTop place each
 * header at the larger of that offset and the scroll position, while grids keep their stacked
 * positions between the side margins.
 */
package be.solririx.events.views.calendar;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MonthListLayout extends RelativeLayout {

  /**
   * The inclusive date range shown; DateRangeLoader sets it before rebuildMonths runs.
   */
  DateTime rangeStart;
  DateTime rangeEnd;

  CalendarView calendar;
  private List<MonthRow> rows = new ArrayList<MonthRow>();
  private int sideMargin = 0;
  /**
   * The CalendarView's current vertical scroll offset in pixels.
   */
  private int scrollTop;

  public MonthListLayout(Context context, CalendarView calendar) {
    super(context);
    setCalendar(calendar);
    setPadding(0, 0, 0, 0);
  }

  private void setCalendar(CalendarView value) {
    calendar = value;
  }

  final void rebuildMonths() {
    Log.d("Calendar", "createSubViews started");

    // Old rows and views are dropped, so each rebuild replaces the whole list.
    removeAllViews();
    rows = new ArrayList<MonthRow>();

    DateTime cursor = rangeStart;
    // The first month starts at rangeStart and later months at their 1st; e.g. 15 March to 10 May
    // gives rows 15–31 March, 1–30 April and 1–10 May.
    while (cursor.isBefore(rangeEnd) || cursor.isEqual(rangeEnd)) {
      MonthRow row = new MonthRow(this);

      // header
      int year = cursor.getYear();
      String month = cursor.toString("MMMM");

      MonthHeadView header = new MonthHeadView(getContext());
      header.setMonth(month + " " + year);
      row.header = header;
      rows.add(row);

      // days
      DateTime end = cursor.withDayOfMonth(1).plusMonths(1).minusDays(1);
      if (end.isAfter(rangeEnd)) {
        end = rangeEnd;
      }

      DayGridView grid = new DayGridView(getContext(), calendar, cursor, end);
      addView(grid);
      row.days = grid;

      // The header is added after its grid, so it is drawn on top of the grids it sticks over.
      addView(header);
      cursor = end.plusDays(1);
    }

    requestLayout();
  }

  private void ensureSideMargin() {
    if (sideMargin == 0)
      sideMargin = (int) CalendarView.toScaledPx(getContext(), 16f);
  }

  private void updateHeaderPositions() {
    ensureSideMargin();

    for (MonthRow row : rows) {
      // A header never sits above its own place, but once scrolled past it sits at the scroll top.
      // Every passed header piles up there, and the latest month, added last, is drawn on top.
      int visibleTop = Math.max(scrollTop, row.header.topOffset);
      int height = row.header.getMeasuredHeight();
      row.header.layout(0, visibleTop, getWidth(), visibleTop + height);
    }
  }

  /**
   * This beginLoad is closed by RefreshAfterLoad when the database exists, and at once when it
   * does not.
   */
  public void reload() {
    calendar.beginLoad();
    if (EventDatabase.databaseExists(getContext())) {      
      AppUtils.runAsync(new DateRangeLoader(this), new RefreshAfterLoad(this));
    } else {
      calendar.endLoad();
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    ensureSideMargin();
    int y = 0;

    for (MonthRow row : rows) {
      // The same sticky rule as updateHeaderPositions, applied on every layout pass.
      int visibleTop = Math.max(scrollTop, row.header.topOffset);
      int headerHeight = row.header.getMeasuredHeight();
      row.header.layout(l, visibleTop, r, visibleTop + headerHeight);

      y += headerHeight;
      int weeksHeight = row.days.getMeasuredHeight();
      // Grids follow one another at fixed y positions, inset by sideMargin on both sides; stuck
      // headers do not move them.
      row.days.layout(sideMargin + l, y, r - sideMargin, y + weeksHeight);
      y += weeksHeight;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ensureSideMargin();
    int y = 0;
    // The grids are laid out between the side margins, so they are measured at that width.
    int gridWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - 2 * sideMargin),
        MeasureSpec.getMode(widthMeasureSpec));

    for (MonthRow row : rows) {
      // header
      row.header.topOffset = y;
      // Both header and grid get the full height as an exact spec; each works out its own height
      // instead, the header from its text sizes and the grid from its width.
      int fullSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
      row.header.measure(widthMeasureSpec, fullSpec);
      y += row.header.getMeasuredHeight();

      // weeks
      row.days.measure(gridWidthSpec, fullSpec);
      y += row.days.getMeasuredHeight();
    }

    // The height is the sum of all headers and grids, which gives the enclosing CalendarView its
    // scroll range.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y);
  }

  public void setScrollTop(int newTop) {
    scrollTop = newTop;
    updateHeaderPositions();
  }
}

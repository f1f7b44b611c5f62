/*
 * Places one DayCellView for each date from start to end inclusive in a Monday-first, seven-column
 * grid of square cells. setup counts the weeks the range touches and creates the cells. onMeasure
 * makes each cell one seventh of the width and the grid weekCount cells tall. onLayout puts each
 * cell in its weekday column and starts a new row at every Monday after the first cell.
 */
package be.solririx.events.views.calendar;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class DayGridView extends ViewGroup {

  private final List<DayCellView> cells = new ArrayList<DayCellView>();
  private DateTime startDate;
  private DateTime endDate;
  private int weekCount;
  private CalendarView calendar;

  public DayGridView(Context context, CalendarView calendar, DateTime start, DateTime end) {
    super(context);
    setup(calendar, start, end);
  }

  private DateTime weekStartOf(DateTime date) {
    // Moves back to the Monday of the same ISO week and keeps the time of day.
    return date.withDayOfWeek(DateTimeConstants.MONDAY);
  }

  private void setup(CalendarView sender, DateTime start, DateTime end) {
    calendar = sender;
    startDate = start;
    endDate = end;
    Log.d("CalenderDaysView", "init Start Date " + startDate.toString());
    Log.d("CalenderDaysView", "init End   Date " + endDate.toString());

    DateTime startWeek = weekStartOf(startDate);
    DateTime endWeek = weekStartOf(endDate);
    int numWeeks = 0;
    DateTime cursor = startWeek;

    // Counts weeks from the start's Monday through the end's Monday inclusive; e.g. a 31-day month
    // that starts on a Sunday ends on a Tuesday and touches 6 weeks.
    while (cursor.isBefore(endWeek) || cursor.isEqual(endWeek)) {
      cursor = cursor.plusWeeks(1);
      numWeeks++;
    }

    weekCount = numWeeks;

    DateTime current = this.startDate;
    // Inclusive of endDate. Each new cell begins its own load on the calendar.
    while (current.compareTo(this.endDate) <= 0) {
      DayCellView dayCell = new DayCellView(getContext(), current, calendar);
      cells.add(dayCell);
      addView(dayCell);
      current = current.plusDays(1);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int margin = (int) (CalendarView.toScaledPx(getContext(), 2));
    int availableWidth = r - l;
    int cellWidth = availableWidth / 7;
    boolean first = true;
    int rowIndex = 0;

    for (DayCellView cell : cells) {
      DateTime date = cell.date;
      // Joda weekdays run from 1 (Monday) to 7 (Sunday), so col is 0 to 6.
      int col = date.getDayOfWeek() - 1;

      Log.d("CalenderDaysView", "onLayout " + col);
      Log.d("CalenderDaysView", "onLayout " + date.toString());

      // A Monday starts a new row, except for the first cell, which stays in row 0 whatever its
      // weekday.
      if (!first && col == 0)
        rowIndex++;

      first = false;
      int colX = col * cellWidth;
      // Rows are cellWidth tall, so every slot is square; the 2sp margin is taken off each side of
      // the cell.
      int rowY = rowIndex * cellWidth;

      cell.layout(colX + margin, rowY + margin, colX + cellWidth - margin, rowY + cellWidth - margin);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int cellWidth = width / 7;

    int squareSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

    for (DayCellView cell : cells) {
      cell.measure(squareSpec, squareSpec);
    }

    // Height comes from weekCount, which matches the number of rows onLayout produces, not from
    // the cells.
    int totalHeight = weekCount * cellWidth;
    setMeasuredDimension(width, totalHeight);
  }
}

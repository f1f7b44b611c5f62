/*
 * Callbacks a CalendarView fires when loading starts and finishes, and when its scroll reaches or
 * leaves the top.
 */
package be.solririx.events.views.calendar;

public interface CalendarListener {
  void onLoadFinished(CalendarView calendar);

  void onScrollTopChanged(boolean isTop);

  void onLoadStarted(CalendarView calendar);
}

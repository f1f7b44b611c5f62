/*
 * Fills in a day cell's event data: the event count, noEvents, and hasEvents, which needs any
 * events at all or, with checkEvents on, at least one nearby. DayRefreshTask reads these fields
 * afterwards.
 */
package be.solririx.events.views.calendar;

import be.solririx.events.model.EventDay;

class DayEventsLoader implements Runnable {
  final DayCellView cell;
  final boolean checkEvents;

  DayEventsLoader(DayCellView cell, boolean checkEvents) {
    this.cell = cell;
    this.checkEvents = checkEvents;
  }

  @Override
  public void run() {
    cell.dayEvents = EventDay.forDate(cell.getContext(), cell.date);
    cell.noEvents = cell.dayEvents.count == 0;

    if (checkEvents) {
      cell.hasEvents = !cell.noEvents && cell.dayEvents.getNearbyEvents(cell.getContext()).size() > 0;
    } else {
      cell.hasEvents = !cell.noEvents;
    }
  }
}

/*
 * Reads the earliest and latest event dates into the owning MonthListLayout's range fields, but
 * only when the event database exists.
 */
package be.solririx.events.views.calendar;

import be.solririx.events.EventDatabase;

class DateRangeLoader implements Runnable {
  final MonthListLayout owner;

  DateRangeLoader(MonthListLayout owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (EventDatabase.databaseExists(owner.getContext())) {
      EventDatabase db = new EventDatabase(owner.getContext());
      owner.rangeStart = db.getMinDate();
      owner.rangeEnd = db.getMaxDate();
    }
  }
}

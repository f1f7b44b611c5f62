/*
 * Pairs one month's header and day grid with the layout that holds them.
 */
package be.solririx.events.views.calendar;

class MonthRow {
  final MonthListLayout parent;
  public MonthHeadView header;
  public DayGridView days;

  MonthRow(MonthListLayout parent) {
    this.parent = parent;
  }
}

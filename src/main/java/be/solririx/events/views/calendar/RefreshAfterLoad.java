/*
 * Rebuilds the month rows once the date range has loaded, then ends the load that reload began.
 */
package be.solririx.events.views.calendar;

class RefreshAfterLoad implements Runnable {
  final MonthListLayout owner;

  RefreshAfterLoad(MonthListLayout owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.rebuildMonths();
    owner.calendar.endLoad();
  }
}

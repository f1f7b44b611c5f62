/*
 * Recolours a day cell from its loaded data, then ends the load the cell's bind began.
 */
package be.solririx.events.views.calendar;

class DayRefreshTask implements Runnable {
  final DayCellView cell;

  DayRefreshTask(DayCellView cell) {
    this.cell = cell;
  }

  @Override
  public void run() {
    cell.updateColors();
    cell.endLoad();
  }
}

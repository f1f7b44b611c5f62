/*
 * Runnable for the worker thread; runs DistanceService.runFetchLoop once.
 */
package be.solririx.events.distance;

final class FetchDistancesTask implements Runnable {

    @Override
    public void run() {
        DistanceService.runFetchLoop();
    }
}

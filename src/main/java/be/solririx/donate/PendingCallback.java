/*
 * Tracks one consume request in waitForSkuDetails: when its result arrives, it removes itself from
 * the list that loop polls.
 */
package be.solririx.donate;

import java.util.List;

class PendingCallback extends ResultCallback {
    final DonateUtil owner;
    final List callbacks;
    PendingCallback(DonateUtil owner, List callbacks){
        super();
        this.owner = owner;
        this.callbacks = callbacks;
    }
    @Override
    public void onResult(boolean success) {
        this.callbacks.remove(this);
    }
}

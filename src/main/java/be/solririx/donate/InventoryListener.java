/*
 * Handles the inventory query that SetupListener2 starts. It stores the inventory on DonateUtil,
 * refreshes the saved donation flag, and then answers every callback queued by whenReady with
 * hasInventory as the result.
 */
package be.solririx.donate;

import android.util.Log;

import be.solririx.donate.billing.BillingResult;
import be.solririx.donate.billing.Inventory;
import be.solririx.donate.billing.InventoryQueryListener;

class InventoryListener implements InventoryQueryListener {
    final DonateUtil owner;

    InventoryListener(DonateUtil owner){
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        try {
            Log.d("donate", "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                // hasInventory is set false before flushCallbacks so that queued callbacks receive
                // false. dispose then resets ready to false when a billing client exists.
                owner.logError("Failed to query inventory: " + result);
                owner.hasInventory = false;
                owner.flushCallbacks();
                owner.dispose();
                return;
            }

            Log.d("donate", "Query inventory was successful.");
            // Both fields are set before updateDonationState, because it returns early while
            // hasInventory is false.
            owner.inventory = inventory;
            owner.hasInventory = true;

            // update donation state from the loaded inventory
            owner.updateDonationState();
            owner.flushCallbacks();
        } catch (Exception ex) {
            // Even on an exception the queue is flushed with false, so no whenReady caller is left
            // waiting.
            owner.hasInventory = false;
            owner.flushCallbacks();
        }
    }
}

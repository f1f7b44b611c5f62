/*
 * Continues startSetup once the billing helper has connected. On success it requests the inventory
 * for the ids in DonateUtil.skuIds, using the InventoryQueryListener given at construction. When
 * setup fails or throws, it sets hasInventory false, answers queued whenReady callbacks with
 * false, and disposes the helper.
 */
package be.solririx.donate;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import be.solririx.donate.billing.BillingResult;
import be.solririx.donate.billing.InventoryQueryListener;
import be.solririx.donate.billing.SetupFinishedListener;

class SetupListener2 implements SetupFinishedListener {
    final DonateUtil owner;
    final InventoryQueryListener listener;

    SetupListener2(DonateUtil owner, InventoryQueryListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        try {
            Log.d("donate", "Setup finished.");
            // A null result also counts as failure, and string concatenation logs it as null
            // rather than throwing.
            if (result == null || !result.isSuccess()) {
                // Oh yeah, there was a problem.
                owner.logError("Problem setting up in-app billing: " + result);
                owner.hasInventory = false;
                owner.flushCallbacks();
                owner.dispose();
                return;
            }

            // The ids are copied into a mutable list that is handed to queryInventory.
            ArrayList skus = new ArrayList();
            Collections.addAll(skus, DonateUtil.skuIds);

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            Log.d("donate", "Setup successful. Querying inventory.");
            // billingClient is null after dispose has run; queued callbacks still get false, and
            // no dispose is needed.
            if (owner.billingClient == null) {
                owner.hasInventory = false;
                owner.flushCallbacks();
            } else {
                // multiple skus are ok
                owner.billingClient.queryInventory(true, skus, listener);
            }
        } catch (Exception e) {
            // Exceptions take the same path as a failed setup.
            e.printStackTrace();
            owner.hasInventory = false;
            owner.flushCallbacks();
            owner.dispose();
        }
    }
}

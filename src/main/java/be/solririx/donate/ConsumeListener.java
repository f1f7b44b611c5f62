/*
 * Reports the result of consuming one sku's purchase to the caller's ResultCallback through
 * DonateUtil.notifyCallback, which posts it to the callback's handler when it has one.
 */
package be.solririx.donate;

import be.solririx.donate.billing.BillingResult;
import be.solririx.donate.billing.ConsumeFinishedListener;
import be.solririx.donate.billing.Purchase;

class ConsumeListener implements ConsumeFinishedListener {
    final DonateUtil owner;
    final ResultCallback callback;
    final String sku;
    ConsumeListener(DonateUtil owner, ResultCallback callback, String sku){
        this.owner = owner;
        this.callback = callback;
        this.sku = sku;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (result.isFailure()) {
            // handle error
            owner.notifyCallback(callback, false);
        } else if (result.isSuccess()) {
            // After a successful consume the sku leaves the shared inventory, so later hasPurchase
            // checks and getProducts treat it as not owned; the stored donation flag is then
            // removed.
            owner.inventory.erasePurchase(sku);
            owner.clearDonationFlag(owner.appContext);
            owner.notifyCallback(callback, true);
        }
    }

}

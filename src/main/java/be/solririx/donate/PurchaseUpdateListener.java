/*
 * Receives the end of a purchase flow and reports it through notifyListener to the callback stored
 * by DonateUtil.purchase.
 */
package be.solririx.donate;

import be.solririx.donate.billing.BillingResult;
import be.solririx.donate.billing.Purchase;
import be.solririx.donate.billing.PurchaseFinishedListener;

class PurchaseUpdateListener implements PurchaseFinishedListener {
    final DonateUtil owner;

    PurchaseUpdateListener(DonateUtil owner){
        this.owner = owner;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure()) {
            // Handle error
            owner.notifyListener(false);
        } else if (result.isSuccess()) {
            // The purchase is added and the flag saved before the callback hears true, so
            // isDonated already reports the donation. notifyListener calls onResult directly
            // rather than through dispatch.
            owner.inventory.addPurchase(purchase);
            owner.saveDonationFlag(owner.appContext);
            owner.notifyListener(true);
        }
    }
}

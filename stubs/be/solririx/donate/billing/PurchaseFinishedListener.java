// Stand-in for the in-app billing helper's purchase listener: hears how a purchase flow ended.
package be.solririx.donate.billing;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}

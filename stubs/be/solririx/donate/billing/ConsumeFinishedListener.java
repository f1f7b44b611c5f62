// Stand-in for the in-app billing helper's consume listener: hears how consuming a purchase ended.
package be.solririx.donate.billing;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}

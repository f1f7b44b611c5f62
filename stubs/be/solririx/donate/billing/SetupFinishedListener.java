// Stand-in for the in-app billing helper's setup listener: hears how billing setup ended.
package be.solririx.donate.billing;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}

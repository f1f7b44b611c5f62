/*
 * Runs once purchase() has tried to consume an owned copy of the same sku. It then opens the
 * purchase flow with request code 326, the code that onActivityResult forwards to the billing
 * helper.
 */
package be.solririx.donate;

import android.app.Activity;
import android.widget.Toast;

class PurchaseCallback extends ResultCallback {
    final DonateUtil owner;
    final Activity activity;
    final String sku;
    PurchaseCallback(DonateUtil owner, Activity activity, String sku) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onResult(boolean success) {
        try {

            // The success value is ignored, so the flow starts after either consume result; any
            // exception is shown to the user as a long toast.
            owner.billingClient.launchPurchaseFlow(activity, sku, 326, owner.purchaseListener);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast t = Toast.makeText(activity, "Sorry, something unexpected occured during purchase.", Toast.LENGTH_LONG);
            t.show();
        }
    }
}

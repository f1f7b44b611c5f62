package be.solririx.donate;

/**
 * One-shot: it may block while consuming owned skus, then tears the singleton down.
 */
final class StatusCallback extends ResultCallback {
    final DonateUtil owner;

    StatusCallback(DonateUtil owner){
        this.owner = owner;
    }
    @Override
    public void onResult(boolean success) {
        if (success && owner.hasOwnedDonations()) {
            // Consume the donation skus that are still owned.
            owner.waitForSkuDetails();
        }

        // Stop the DonateUtil
        owner.dispose();
        // Clearing instance makes the next getInstance run setup again.
        DonateUtil.instance = null;
    }
}

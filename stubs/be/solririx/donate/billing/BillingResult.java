// Stand-in for the in-app billing helper's result: a billing response code and a message.
package be.solririx.donate.billing;

public final class BillingResult {
    /** Response codes of the billing service. */
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /** Codes of the helper itself, for results the service did not give. */
    public static final int BAD_RESPONSE = -1002;
    public static final int FLOW_CANCELED = -1005;
    public static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int MISSING_TOKEN = -1007;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}

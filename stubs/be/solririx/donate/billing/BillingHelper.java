// Stand-in for the in-app billing helper: a billing client with no store behind it. Setup succeeds, the catalog lists the five donation products with no purchases, and a purchase only completes from an activity result carrying purchase data.
package be.solririx.donate.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
    /** Activity result extras of a purchase flow. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /** The products the stand-in store lists, by sku. */
    private static final Map<String, Product> CATALOG = new LinkedHashMap<String, Product>();

    static {
        addProduct("water_1", "Water", "A glass of water for the developer", 99);
        addProduct("pils_1", "Pils", "A pils for the developer", 199);
        addProduct("duvel_1", "Duvel", "A Duvel for the developer", 299);
        addProduct("tripel_1", "Tripel", "A tripel for the developer", 499);
        addProduct("trappist_1", "Trappist", "A trappist for the developer", 999);
    }

    private final Context context;
    private final String publicKey;
    private boolean debugLogging;
    private String debugTag = "billing";
    private volatile boolean setupDone;
    private volatile boolean disposed;
    /** The purchase flow waiting for its activity result. */
    private PurchaseFinishedListener pendingListener;
    private int pendingRequestCode;
    private boolean flowPending;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.publicKey = base64PublicKey;
    }

    private static void addProduct(String sku, String name, String description, int priceCents) {
        CATALOG.put(sku, new Product(name, description, priceCents));
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLogging = enable;
        if (tag != null) {
            debugTag = tag;
        }
    }

    private void debug(String message) {
        if (debugLogging) {
            Log.d(debugTag, message);
        }
    }

    private void checkSetupDone(String operation) {
        if (disposed) {
            throw new IllegalStateException("Billing helper was disposed of; cannot perform " + operation);
        }
        if (!setupDone) {
            throw new IllegalStateException("Billing helper is not set up; cannot perform " + operation);
        }
    }

    public void startSetup(SetupFinishedListener listener) {
        if (disposed) {
            throw new IllegalStateException("Billing helper was disposed of; cannot set up");
        }
        if (setupDone) {
            throw new IllegalStateException("Billing helper is already set up");
        }
        setupDone = true;
        debug("Billing set up without a store" + (publicKey == null ? " (no public key)" : "") + ".");
        if (listener != null) {
            listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
        }
    }

    /**
     * The inventory holds the details of each requested sku the catalog lists (when details are
     * asked for) and no purchases, since no store ever sold anything.
     */
    public void queryInventory(boolean querySkuDetails, List<String> moreSkus, InventoryQueryListener listener) {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        if (querySkuDetails && moreSkus != null) {
            String appName = appName();
            for (String sku : moreSkus) {
                Product product = CATALOG.get(sku);
                if (product != null) {
                    inventory.addSkuDetails(new SkuDetails(sku, product.name + " (" + appName + ")",
                            product.description, formatPrice(product.priceCents)));
                }
            }
        }
        debug("Inventory queried.");
        if (listener != null) {
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
        }
    }

    private String appName() {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    /** Euro price as the store shows it in Belgium, e.g. "€ 0,99". */
    static String formatPrice(int cents) {
        int rest = cents % 100;
        return "\u20ac " + (cents / 100) + "," + (rest < 10 ? "0" : "") + rest;
    }

    /**
     * There is no store to buy from, so the flow ends at once with BILLING_UNAVAILABLE. The
     * listener stays the pending one: an activity result for requestCode is still delivered to it.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        synchronized (this) {
            pendingListener = listener;
            pendingRequestCode = requestCode;
            flowPending = true;
        }
        debug("Purchase of " + sku + " requested; no store is connected.");
        if (listener != null) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                    "Billing is unavailable: no store is connected to buy " + sku + "."), null);
        }
    }

    /**
     * Delivers the activity result of the pending purchase flow to its listener. Returns false
     * when no flow waits for this request code. A success needs RESULT_OK, RESPONSE_CODE 0 and
     * INAPP_PURCHASE_DATA JSON with a productId; anything else is a failure.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseFinishedListener listener;
        synchronized (this) {
            if (!flowPending || requestCode != pendingRequestCode) {
                return false;
            }
            listener = pendingListener;
            pendingListener = null;
            flowPending = false;
        }
        checkSetupDone("handleActivityResult");
        Purchase purchase = null;
        BillingResult result;
        if (data == null) {
            result = new BillingResult(BillingResult.BAD_RESPONSE, "No data in the purchase result.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(BillingResult.FLOW_CANCELED, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new BillingResult(BillingResult.UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase result code " + resultCode + ".");
        } else {
            int response = responseCode(data);
            if (response != BillingResult.OK) {
                result = new BillingResult(response, "Purchase failed.");
            } else {
                try {
                    purchase = Purchase.fromJson(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
                    result = new BillingResult(BillingResult.OK, "Purchase successful.");
                } catch (JSONException e) {
                    result = new BillingResult(BillingResult.BAD_RESPONSE, "Unreadable purchase data: " + e.getMessage());
                }
            }
        }
        debug("Purchase result: " + result);
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
        return true;
    }

    /** The RESPONSE_CODE extra (an int or a long); BAD_RESPONSE when missing or of another type. */
    private static int responseCode(Intent data) {
        if (!data.hasExtra(RESPONSE_CODE)) {
            return BillingResult.BAD_RESPONSE;
        }
        int code = data.getIntExtra(RESPONSE_CODE, Integer.MIN_VALUE);
        if (code != Integer.MIN_VALUE) {
            return code;
        }
        long longCode = data.getLongExtra(RESPONSE_CODE, Long.MIN_VALUE);
        return longCode != Long.MIN_VALUE ? (int) longCode : BillingResult.BAD_RESPONSE;
    }

    /** Consuming needs the purchase's token; with it the consume succeeds. */
    public void consume(Purchase purchase, ConsumeFinishedListener listener) {
        checkSetupDone("consume");
        BillingResult result;
        if (purchase == null || purchase.getToken() == null || purchase.getToken().length() == 0) {
            result = new BillingResult(BillingResult.MISSING_TOKEN, "Purchase has no token to consume.");
        } else {
            result = new BillingResult(BillingResult.OK, "Consumed " + purchase.getSku() + ".");
        }
        debug("Consume: " + result);
        if (listener != null) {
            listener.onConsumeFinished(purchase, result);
        }
    }

    public void dispose() {
        debug("Disposing.");
        synchronized (this) {
            pendingListener = null;
            flowPending = false;
        }
        setupDone = false;
        disposed = true;
    }

    private static final class Product {
        final String name;
        final String description;
        final int priceCents;

        Product(String name, String description, int priceCents) {
            this.name = name;
            this.description = description;
            this.priceCents = priceCents;
        }
    }
}

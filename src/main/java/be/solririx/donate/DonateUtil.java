package be.solririx.donate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import be.solririx.donate.billing.BillingHelper;
import be.solririx.donate.billing.ConsumeFinishedListener;
import be.solririx.donate.billing.Inventory;
import be.solririx.donate.billing.InventoryQueryListener;
import be.solririx.donate.billing.Purchase;
import be.solririx.donate.billing.PurchaseFinishedListener;
import be.solririx.donate.billing.SetupFinishedListener;

/**
 * Simple donation library backed by In-App Billing API for Android. Donation items are consumed,
 * which means multiple donations are allowed. The state of previous donations is preserved between
 * restarts in shared preferences, and multiple kinds of donations are offered.
 * The purchase result of a donation is passed to the callback given by the calling activity.
 * <p/>
 * This class is implemented as a singleton.
 */
public class DonateUtil {

    /**
     * The application context is kept rather than the caller's context, so the singleton never
     * holds an Activity alive.
     */
    final Context appContext;
    /**
     * One listener per instance, handed to every purchase flow this instance starts.
     */
    final PurchaseFinishedListener purchaseListener = new PurchaseUpdateListener(this);

    /**
     * skuIds and productIcons are parallel: getProducts pairs index i of one with index i of the
     * other. Keep both the same length and order. SetupListener2 also queries the inventory with
     * exactly this list.
     */
    static final String[] skuIds = {"water_1", "pils_1", "duvel_1", "tripel_1", "trappist_1"};
    private static final int[] productIcons = new int[] { DrawableIds.water, DrawableIds.jupke, DrawableIds.duvel, DrawableIds.westmalletripel, DrawableIds.westvleteren };
    /**
     * Static, so it outlives releaseInstance and applies to every later instance.
     */
    private static boolean forceDonation = false;

    BillingHelper billingClient;
    Inventory inventory;
    boolean hasInventory = false;
    /**
     * Only flushCallbacks sets this to true; dispose sets it back to false.
     */
    private boolean ready = false;
    /**
     * Callbacks registered by whenReady before setup completes; flushCallbacks drains them.
     */
    private ArrayList pendingCallbacks = new ArrayList();
    /**
     * Holds only the most recent purchase's callback; a second purchase replaces the first.
     */
    private ResultCallback callback;
    /**
     * Cached after a successful metadata read; stays null and is re-read while the key is absent.
     */
    private String billingKey;
    /**
     * Package-visible so SetupRunnable can read it and StatusCallback can clear it.
     */
    static DonateUtil instance;


    private DonateUtil(Context context) {
        Log.d("donateUtil", "DonateUtil created");
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance and starts setup on a new thread. Later calls
     * return the existing instance and ignore ctx. Callers learn when setup completes through
     * whenReady.
     */
    public static synchronized DonateUtil getInstance(Context ctx) {
        if (instance != null) return instance;
        instance = new DonateUtil(ctx);
        // SetupRunnable reads the static field, so instance must be assigned before this thread
        // starts.
        new Thread(new SetupRunnable()).start();
        return instance;
    }

    /**
     * Makes isDonated always report a donation.
     */
    public static void enableForcedDonation() {
        forceDonation = true;
    }

    void logError(String msg) {
        Log.e("donate", "Donate-lib Error: " + msg);
    }

    /**
     * Notify calling activity of this API.
     *
     * @param result true if a donation was done, false otherwise
     */
    void notifyListener(boolean result) {
        if (callback != null)
            callback.onResult(result);
    }

    /**
     * Disposes billing and drops the singleton, so the next getInstance builds a new one and runs
     * setup again.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.dispose();
            instance = null;
        }
    }

    /**
     * Goes through dispatch, which posts to the callback's Handler when it has one.
     * notifyListener, by contrast, calls onResult directly.
     */
    static void notifyCallback(ResultCallback cb, boolean result) {
        if (cb != null)
            cb.dispatch(result);
    }

    /**
     * Returns false for a null context, a missing service, no active network, or any exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * True when the device offers in-app billing: its billing service can be bound.
     */
    public static boolean isDonationAvailable(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) return false;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * StatusCallback runs once setup completes. It consumes any owned skus, then disposes the
     * instance and drops it.
     */
    public static void queryDonationStatus(Context appContext) {
        DonateUtil api = DonateUtil.getInstance(appContext);
        api.whenReady(new StatusCallback(api));
    }

    public static void clearDonationFlag(Context appContext) {
        // Mode 0 is Context.MODE_PRIVATE. The "donate" file and "donationActive" key must match
        // saveDonationFlag and readDonationFlag.
        SharedPreferences settings = appContext.getSharedPreferences("donate", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("donationActive");
        editor.apply();
    }

    /**
     * The result depends only on the static flag; the context argument is not read.
     */
    private static boolean isForcedDonation(Context appContext) {
        return forceDonation;
    }

    static void saveDonationFlag(Context appContext) {
        // Skips the write when the flag is already set.
        if (readDonationFlag(appContext)) {
            return;
        }
        // We know the user sent a donation, remember this fact.
        SharedPreferences settings = appContext.getSharedPreferences("donate", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("donationActive", true);
        editor.apply();
    }

    private static boolean readDonationFlag(Context appContext) {
        SharedPreferences settings = appContext.getSharedPreferences("donate", 0);
        boolean donated = settings.getBoolean("donationActive", false);
        return donated;
    }

    /**
     * Releases all resources associated with this class.
     */
    final void dispose() {
        Log.d("donateUtil", "DonateUtil disposed");
        try
        {
            // Nulling billingClient makes a second dispose a no-op. Resetting ready makes
            // whenReady queue callbacks again.
            if (billingClient != null) {
                billingClient.dispose();
                billingClient = null;
                ready = false;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Stores the donation flag according to the skus owned in the current inventory.
     */
    final void updateDonationState() {
        // With no loaded inventory the stored flag is left as it is, so an offline start keeps a
        // recorded donation.
        if (!this.hasInventory) {
            return;
        }
        try {
            if (this.getInventory() == null) {
                return;
            }
            // Any purchase in the inventory sets the flag; an empty purchase list clears it.
            if (hasOwnedSku()) {
                saveDonationFlag(appContext);
            } else {
                clearDonationFlag(appContext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Relies on callers having checked that getInventory is non-null.
     */
    private boolean hasOwnedSku() {
        return hasInventory && !this.getInventory().getAllPurchases().isEmpty();
    }

    private String getBillingKey() {
        // When metadata or the key is missing, null is returned and the lookup is retried on the
        // next call.
        if (billingKey == null) {
            Bundle b = getMetaData();
            if (b == null) return null;
            this.billingKey = this.getMetaData().getString("donate.billing.key");
        }
        return this.billingKey;
    }

    /**
     * Returns null if the package lookup fails. metaData is also null when the manifest declares
     * no meta-data.
     */
    private Bundle getMetaData() {
        PackageManager packageManager = appContext.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    final void startSetup() {
        // Already set up: only release queued callbacks with the current hasInventory.
        if (ready) {
            flushCallbacks();
            return;
        }
        // No billing below Gingerbread or without a network. Callbacks are still released, so
        // whenReady callers do not wait forever.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // in-app billing is not supported on this API level, silently fallback
            hasInventory = false;
            flushCallbacks();
            return;
        }
        try {
            if (!isNetworkAvailable(appContext)) {
                hasInventory = false;
                flushCallbacks();
                return;
            }
            // the public key is read from the application metadata
            this.billingClient = new BillingHelper(appContext, this.getBillingKey());
            // ready stays false until SetupListener2 or InventoryListener calls flushCallbacks.
            ready = false;
            this.billingClient.enableDebugLogging(false, "donate");
            InventoryQueryListener inventoryListener = new InventoryListener(this);
            SetupFinishedListener setupListener = new SetupListener2(this, inventoryListener);
            // Continues asynchronously. SetupListener2 queries the inventory, then
            // InventoryListener stores it and flushes callbacks.
            this.billingClient.startSetup(setupListener);
        } catch (Exception e) {
            // Any failure while creating or starting the helper is treated as "no billing".
            hasInventory = false;
            flushCallbacks();
        }
    }

    /**
     * Consumes each owned sku and waits until all consume callbacks are dispatched or about ten
     * seconds have passed. Ensure NOT to call this method from the UI thread!
     */
    final void waitForSkuDetails() {
        if (!hasInventory) return;
        Inventory inv = this.getInventory();
        if (inv == null) return;

        // Each owned sku gets a PendingCallback that removes itself from this list when its
        // consume result arrives.
        final List callbacks = new ArrayList();
        List owned = inv.getAllOwnedSkus();
        for (Object o : owned) {
            String skuId = (String) o;
            ResultCallback cb = new PendingCallback(this, callbacks);
            callbacks.add(cb);
            consumeSku(skuId, cb);
        }
        int waitCount = 0;
        try {
            // Polls every 100 ms and returns once waitCount exceeds 100, so the wait is capped at
            // about 10 seconds. An interrupt also ends the wait early.
            while (callbacks.size() > 0) {
                Thread.sleep(100);
                waitCount++;
                if (waitCount > 100) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final synchronized void flushCallbacks() {
        // ready is set first so whenReady answers directly from now on. The list is swapped before
        // iterating, so each queued callback is notified once.
        ready = true;
        ArrayList copy = pendingCallbacks;
        pendingCallbacks = new ArrayList();
        for (Object o : copy) {
            notifyCallback((ResultCallback) o, hasInventory);
        }
    }

    /**
     * Forwards the result of the billing activity to the billing helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 326 must match the request code PurchaseCallback passes to launchPurchaseFlow; results
        // for other codes are ignored.
        if (requestCode == 326) {
            if (this.billingClient != null) {
                this.billingClient.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Initiates a purchase. The result of this purchase is passed to the given callback.
     * <p/>
     * Unless this call fails, the purchaseListener will be triggered in onActivityResult.
     *
     * @param activity the calling activity that receives billing interaction callbacks (onActivityResult)
     */
    public void purchase(Activity activity, String sku, ResultCallback callback) {
        // Consumes any still-owned copy first so the sku can be bought again. PurchaseCallback
        // launches the flow whatever the consume result.
        this.callback = callback;
        consumeSku(sku, new PurchaseCallback(this, activity, sku));
    }

    /**
     * Add a callback to the list that will be notified when initialization is complete.
     * This can either happen immediately or after an asynchronous action.
     */
    public void whenReady(ResultCallback callback) {
        // Once ready, onResult runs immediately on the caller's thread, not through dispatch.
        if (ready) {
            callback.onResult(hasInventory);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * Consumes a sku and then notifies callback.
     *
     * @param callback will receive true if the sku was consumed successfully
     *                 it can be that the sku is already consumed in the background and consume
     *                 cannot be confirmed.
     */
    public void consumeSku(String sku, ResultCallback callback) {
        // No inventory reports false. A sku absent from the inventory reports true without
        // contacting billing.
        if (getInventory() == null) {
            // getInventory is not available.
            notifyCallback(callback, false);
        } else if (getInventory().hasPurchase(sku) == false) {
            // Product was already consumed (somewhere in the background)
            notifyCallback(callback, true);
        } else {
            Purchase purchase = getInventory().getPurchase(sku);
            ConsumeFinishedListener listener = new ConsumeListener(this, callback, sku);
            this.billingClient.consume(purchase, listener);
        }
    }

    /**
     * @return true if a donation from this device was already received, false otherwise.
     */
    public boolean isDonated() {
        try {
            // A forced donation is also written to preferences, so the flag persists.
            if (isForcedDonation(appContext)) {
                saveDonationFlag(appContext);
                return true;
            }
        } catch (Exception ex) {
        }
        // Reads the stored flag, which reflects the last inventory load or purchase.
        return readDonationFlag(appContext);
    }

    /**
     * @return true if the libary enabled and some donations owned.
     */
    public boolean hasOwnedDonations() {
        if (getInventory() == null) return false;
        if (hasOwnedSku()) {
            return true;
        }
        return false;
    }

    /**
     * True before the inventory loads and after any setup failure.
     */
    public boolean isUnavailable() {
        return !hasInventory;
    }

    /**
     * Owned skus are left out; for example, with "pils_1" owned, four Skus are returned. The
     * result is empty with no inventory or on any exception.
     */
    public Sku[] getProducts() {
        try {
            List result = new ArrayList();
            if (getInventory() != null) {
                for (int i = 0; i < skuIds.length; i++) {
                    String skuId = skuIds[i];
                    if (getInventory().hasPurchase(skuId)) {
                        // skus that are still owned are not offered
                        continue;
                    }
                    result.add(new Sku(this, skuId, productIcons[i]));
                }
            }
            Sku[] copy = new Sku[result.size()];
            result.toArray(copy);
            return copy;
        } catch (Exception ex) {
            return new Sku[0];
        }
    }

    public Inventory getInventory() {
        return inventory;
    }
}

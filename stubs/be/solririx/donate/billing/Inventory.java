// Stand-in for the in-app billing helper's Inventory: the product details and the purchases a query found.
package be.solririx.donate.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Inventory {
    private final Map<String, SkuDetails> details = new LinkedHashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    Inventory() {
    }

    synchronized void addSkuDetails(SkuDetails skuDetails) {
        details.put(skuDetails.getSku(), skuDetails);
    }

    public synchronized SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public synchronized boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public synchronized Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public synchronized List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }

    public synchronized List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }

    public synchronized void erasePurchase(String sku) {
        purchases.remove(sku);
    }

    public synchronized void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}

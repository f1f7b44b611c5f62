// Stand-in for the in-app billing helper's inventory listener: hears the result of an inventory query.
package be.solririx.donate.billing;

public interface InventoryQueryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}

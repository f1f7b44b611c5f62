// Stand-in for the in-app billing helper's Purchase: one purchase, read from the store's purchase data JSON.
package be.solririx.donate.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String sku;
    private final String token;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    /** Reads {"productId": .., "purchaseToken": ..}; the product id is required. */
    static Purchase fromJson(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no purchase data");
        }
        JSONObject o = new JSONObject(json);
        String sku = o.optString("productId", "");
        if (sku.length() == 0) {
            throw new JSONException("purchase data without productId");
        }
        return new Purchase(sku, o.optString("purchaseToken", ""));
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}

// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: codes.example, voucher registration and status.
package be.solririx.stubs.server;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Knows no codes of its own: only those that a test adds with {@link StubServer#addVoucher}.
 */
final class CodesHost {
    /**
     * The added codes live in system properties, keyed by the upper-case code, so that they reach
     * the running copy even when it was started by another sandbox class loader of the same JVM.
     */
    private static final String VOUCHER_PROPERTY = "stubs.server.voucher.";

    /** One added code, stored as code,appid,sku1;sku2 */
    private static final class Voucher {
        final String code;
        final String appId;
        final List<String> skus;

        Voucher(String code, String appId, List<String> skus) {
            this.code = code;
            this.appId = appId;
            this.skus = skus;
        }
    }

    static void add(String code, String appId, String... skus) {
        System.setProperty(VOUCHER_PROPERTY + code.toUpperCase(Locale.ROOT),
                code + "," + appId + "," + String.join(";", skus));
    }

    Response answer(Request request) {
        List<String> s = request.segments;
        boolean android = s.size() >= 2 && "android".equals(s.get(0));
        try {
            if (android && s.size() == 5 && "register".equals(s.get(1))) {
                return Response.json(register(s.get(3), s.get(4)));
            }
            if (android && s.size() == 4 && "status".equals(s.get(1))) {
                return Response.json(status(s.get(3)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Response.status(404);
    }

    private Voucher find(String code) {
        String stored = System.getProperty(VOUCHER_PROPERTY + code.trim().toUpperCase(Locale.ROOT));
        if (stored == null) {
            return null;
        }
        String[] fields = stored.split(",", 3);
        return new Voucher(fields[0], fields[1], Arrays.asList(fields[2].split(";")));
    }

    /**
     * A known code for this app answers with its spelling as it was added.
     */
    private JSONObject register(String code, String appId) throws JSONException {
        JSONObject result = new JSONObject();
        Voucher voucher = find(code);
        if (voucher != null && voucher.appId.equals(appId.trim())) {
            result.put("result", true);
            result.put("voucher", voucher.code);
        } else {
            result.put("result", false);
        }
        return result;
    }

    /**
     * The known codes among the comma-joined ones, and the union of the SKUs they unlock.
     */
    private JSONObject status(String joined) throws JSONException {
        Set<String> active = new LinkedHashSet<>();
        Set<String> skus = new LinkedHashSet<>();
        for (String code : joined.split(",")) {
            Voucher voucher = find(code);
            if (voucher != null) {
                active.add(voucher.code);
                skus.addAll(voucher.skus);
            }
        }
        JSONObject result = new JSONObject();
        result.put("result", true);
        result.put("active", new JSONArray(active));
        result.put("SKU", new JSONArray(skus));
        return result;
    }
}

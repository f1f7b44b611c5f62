// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: codes.example, voucher registration and status.
package be.solririx.stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CodesHost {

    /** One line of vouchers.csv: code,appid,sku1;sku2 */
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

    /** Keyed by the upper-case code. */
    private final Map<String, Voucher> vouchers = new LinkedHashMap<>();

    CodesHost(File csv) throws IOException {
        for (String line : Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8)) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            String[] fields = trimmed.split(",", 3);
            if (fields.length < 3) {
                throw new IOException("vouchers.csv: expected code,appid,skus in: " + line);
            }
            String code = fields[0].trim();
            vouchers.put(code.toUpperCase(Locale.ROOT),
                    new Voucher(code, fields[1].trim(), Arrays.asList(fields[2].trim().split("\\s*;\\s*"))));
        }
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
        return vouchers.get(code.trim().toUpperCase(Locale.ROOT));
    }

    /**
     * A known code for this app answers with its spelling from the table.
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

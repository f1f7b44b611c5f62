/*
 * Holds one ad slot's type, id and active flag, built either from a JSON object with defaults for
 * missing keys or from explicit values, and written back out by toJson.
 */
package be.solririx.events;

import org.json.JSONObject;

public class AdSlot {
    public final String type;
    public final String id;
    /**
     * Unlike type and id, the active flag stays mutable after construction.
     */
    public boolean active;

    public AdSlot(final JSONObject jsonObject) {
        active = jsonObject.optBoolean("active", false);
        type = jsonObject.optString("type", "admob");
        id = jsonObject.optString("id", "");
        // An empty id turns the slot off even when the JSON says it is active, so {"active":true}
        // gives active false.
        if (id==null || id.isEmpty())
            active = false;
    }

    public AdSlot(final boolean active, final String type, final String id) {
        this.active = active;
        this.type = type;
        this.id = id;
    }

    public JSONObject toJson() {
        final JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("id", id);
            result.put("active", active);
        } catch (Exception e) {
            try {
                result.put("error", e.getMessage());
            } catch (Exception ex) {
            }
        }
        return result;
    }
}

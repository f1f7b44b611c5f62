/*
 * Reads and writes the ad account list kept as one JSON string in the private "ad" preferences.
 * load fetches the string under the caller's key and parse turns it into a config; both yield null
 * when the key is absent or the JSON is invalid. The constructor builds the list from an optional
 * top-level account followed by the "accounts" array. save writes back only the array, so a save
 * followed by a load gives the same list in the same order. getPrimaryAccount then returns the
 * first entry.
 */
package be.solririx.events;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of ad accounts, stored as JSON in the private "ad" preferences under a key the caller
 * chooses.
 */
public class AdConfig {

	/**
	 * Order matters: index 0 is the primary account, and the others follow in array order.
	 */
	private List<AdSlot> accounts;

	private AdConfig(JSONObject json) {
		accounts = new ArrayList<>();

		// The top-level fields describe a single account. It is kept only when active and when its
		// id is non-empty, and it then comes first, becoming the primary account.
		boolean active = json.optBoolean("active", false);
		String type = json.optString("type", "admob");
		String id = json.optString("id", "");
		if ((id == null) || id.isEmpty()) { active = false; }

		if (active) { accounts.add(new AdSlot(active, type, id)); }

		// An element that is not an object throws here, so the accounts read before it are kept
		// and the rest are skipped.
		try {
			JSONArray arr = json.optJSONArray("accounts");
			if (arr != null) {
				for (int i = 0; i < arr.length(); ++i) {
					JSONObject accountJson = arr.getJSONObject(i);
					accounts.add(new AdSlot(accountJson));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// ignore
		}
	}

	/**
	 * Returns null both when nothing is stored under the key and when the stored text can't be
	 * parsed, so callers need one null check for both.
	 */
	public static AdConfig load(Context ctx, String key) {
		SharedPreferences prefs = ctx.getSharedPreferences("ad", Context.MODE_PRIVATE);
		String jsonStr = prefs.getString(key, null);
		if (jsonStr != null) {
			return parse(jsonStr);
		} else {
			return null;
		}
	}

	/**
	 * Returns null for unparseable JSON instead of throwing.
	 */
	private static AdConfig parse(String json) {
		AdConfig config = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			config = fromJson(jsonObject);
		} catch (Exception e) {
			// Ignore
		}
		return config;
	}

	public static AdConfig fromJson(JSONObject json) {
		// A null object gives null rather than an empty config.
		return (json == null) ? null : new AdConfig(json);
	}

	/**
	 * Only the accounts array is written. A reloaded config therefore takes every account from
	 * that array, not from the top-level fields.
	 */
	private JSONObject toJson() {
		JSONObject config = new JSONObject();
		JSONArray arr = new JSONArray();
		for (int i = 0; i < accounts.size(); ++i) {
			arr.put(accounts.get(i).toJson());
		}
		try {
			config.put("accounts", arr);
		}
		catch (Exception e) {
			try {
				config.put("error", e.getMessage());
			} catch (Exception e1) {
				// Ignore
			}
		}
		return config;
	}

	public AdSlot getPrimaryAccount() {
		// With no accounts, returns a new inactive placeholder of type "none" rather than null.
		if (accounts.size() == 0) {
			return new AdSlot(false, "none", "");
		} else {
			return accounts.get(0);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getAccountCount() - 1.
	 */
	public AdSlot getAccount(int index) {
		return accounts.get(index);
	}

	public int getAccountCount() {
		return accounts.size();
	}

	public void save(Context ctx, String key) {
		SharedPreferences prefs = ctx.getSharedPreferences("ad", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		JSONObject jsonObject = toJson();
		String json = jsonObject.toString();
		e.putString(key, json);
		// apply writes to disk in the background, but the in-memory preferences are updated at
		// once, so a load right after sees the new list.
		e.apply();
	}
}

/*
 * Looks up coordinates for addresses on a background thread. doInBackground walks the
 * GeocodeResult objects passed to execute, and geocode sends one request per address to the
 * geocoding web service and fills in that same object. The filled array becomes the task's result.
 * The class is abstract, so a subclass must be created to run it, and that subclass gets the array
 * in onPostExecute.
 */
package be.solririx.events;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geocodes the street, city and country of each GeocodeResult given to execute, with the Maps
 * geocoding service, in the background. The result handed to onPostExecute is the GeocodeResult
 * array, each with its status and, when found, its coordinates.
 */
public abstract class GeocodeTask extends AsyncTask {

    private static final String GEOCODE = "https://maps.googleapis.com/maps/api/geocode/json?address=";

    @Override
    protected Object doInBackground(Object[] params) {
        // The result array has the same length and order as params and holds the very objects
        // passed in, so callers that kept references see the updates too.
        GeocodeResult[] results = new GeocodeResult[params.length];
        for (int i = 0; i < params.length; i++) {
            // Any argument that is not a GeocodeResult throws ClassCastException here and ends the
            // whole task.
            results[i] = (GeocodeResult) params[i];
            geocode(results[i]);
        }
        return results;
    }

    private static void geocode(GeocodeResult result) {
        try {
            // A null part appears as the text "null" in the joined address, for example "Main St,
            // null, BE".
            String address = result.street + ", " + result.city + ", " + result.country;
            JSONObject answer = AppUtils.fetchJson(GEOCODE + URLEncoder.encode(address, "UTF-8"));
            // A null answer means the fetch gave nothing usable, which counts as FAILED, not
            // NOT_FOUND.
            if (answer == null) {
                result.status = GeocodeResult.FAILED;
                return;
            }
            JSONArray places = answer.optJSONArray("results");
            // Any status other than "OK", an error status included, counts as NOT_FOUND, as does
            // an empty or missing results array.
            if (!"OK".equals(answer.optString("status")) || places == null || places.length() == 0) {
                result.status = GeocodeResult.NOT_FOUND;
                return;
            }
            // Only the first match is used; a missing geometry or location object throws
            // JSONException, which the catch below turns into FAILED.
            JSONObject location = places.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
            result.latitude = (float) location.getDouble("lat");
            result.longitude = (float) location.getDouble("lng");
            result.status = GeocodeResult.FOUND;
        } catch (UnsupportedEncodingException e) {
            result.status = GeocodeResult.FAILED;
        } catch (JSONException e) {
            result.status = GeocodeResult.FAILED;
        }
    }
}

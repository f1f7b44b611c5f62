// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: maps.googleapis.com, road distances computed from the
// coordinates, geocoding from places.csv and plain static map images.
package be.solririx.stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MapsHost {

    private static final double EARTH_RADIUS_KM = 6371;
    /** Roads are taken to be this much longer than the great circle. */
    private static final double ROAD_FACTOR = 1.25;
    private static final double SPEED_KMH = 70;
    /** Beyond this straight-line distance there is no road. */
    private static final double MAX_ROAD_KM = 1500;
    private static final int MAX_DESTINATIONS = 25;

    /** One line of places.csv: street;city;country;lat;lng (an empty street is the city centre). */
    private static final class Place {
        final String street;
        final String city;
        final String country;
        final double lat;
        final double lng;

        Place(String[] fields) {
            street = fields[0].trim();
            city = fields[1].trim();
            country = fields[2].trim();
            lat = Double.parseDouble(fields[3].trim());
            lng = Double.parseDouble(fields[4].trim());
        }
    }

    private final List<Place> places = new ArrayList<>();

    MapsHost(File csv) throws IOException {
        for (String line : Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            String[] fields = line.split(";", -1);
            if (fields.length != 5) {
                throw new IOException("places.csv: expected street;city;country;lat;lng in: " + line);
            }
            places.add(new Place(fields));
        }
    }

    /**
     * No key parameter is read, while the Maps API refuses requests that lack a valid key.
     */
    Response answer(Request request) {
        try {
            switch (request.path) {
                case "/maps/api/distancematrix/json":
                    return Response.json(distanceMatrix(request));
                case "/maps/api/geocode/json":
                    return Response.json(geocode(request.first("address")));
                case "/maps/api/staticmap":
                    return staticMap(request);
                default:
                    return Response.status(404);
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One row per origin with one element per destination, in request order.
     */
    private JSONObject distanceMatrix(Request request) throws JSONException {
        String origins = request.first("origins");
        String destinations = request.first("destinations");
        if (origins == null || origins.trim().isEmpty() || destinations == null || destinations.trim().isEmpty()) {
            return matrixStatus("INVALID_REQUEST", "origins and destinations are required");
        }
        String[] originTexts = origins.split("\\|", -1);
        List<double[]> originPoints = new ArrayList<>();
        for (String text : originTexts) {
            // Origins must be LAT,LNG here, and one that is not fails the whole request as
            // INVALID_REQUEST; the Maps API also accepts addresses and place IDs.
            double[] point = parsePoint(text);
            if (point == null) {
                return matrixStatus("INVALID_REQUEST", "origin is not a valid LAT,LNG: " + text.trim());
            }
            originPoints.add(point);
        }
        String[] destinationTexts = destinations.split("\\|", -1);
        // Only destinations are limited here, with status MAX_ELEMENTS_EXCEEDED; the Maps API also
        // caps origins at 25 and reports either cap being passed as MAX_DIMENSIONS_EXCEEDED.
        if (destinationTexts.length > MAX_DESTINATIONS) {
            return matrixStatus("MAX_ELEMENTS_EXCEEDED", null);
        }
        String language = request.first("language");
        JSONArray rows = new JSONArray();
        for (double[] origin : originPoints) {
            JSONArray elements = new JSONArray();
            for (String text : destinationTexts) {
                // A destination text that is not LAT,LNG gives a NOT_FOUND element here, where the
                // Maps API would first geocode it as an address.
                elements.put(element(origin, parsePoint(text), language));
            }
            rows.put(new JSONObject().put("elements", elements));
        }
        JSONObject result = new JSONObject();
        // The request texts come back trimmed, while the Maps API lists the addresses it resolved
        // each origin and destination to.
        result.put("destination_addresses", trimmed(destinationTexts));
        result.put("origin_addresses", trimmed(originTexts));
        result.put("rows", rows);
        result.put("status", "OK");
        return result;
    }

    private static JSONObject matrixStatus(String status, String message) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("destination_addresses", new JSONArray());
        result.put("origin_addresses", new JSONArray());
        result.put("rows", new JSONArray());
        result.put("status", status);
        if (message != null) {
            result.put("error_message", message);
        }
        return result;
    }

    private static JSONObject element(double[] origin, double[] destination, String language) throws JSONException {
        JSONObject element = new JSONObject();
        if (destination == null) {
            return element.put("status", "NOT_FOUND");
        }
        double km = greatCircleKm(origin[0], origin[1], destination[0], destination[1]);
        if (km > MAX_ROAD_KM) {
            return element.put("status", "ZERO_RESULTS");
        }
        // Derived from the great circle times ROAD_FACTOR at a steady SPEED_KMH, not from roads as
        // in the Maps API: 100 km straight gives 125000 m and 6429 s, shown as 125 km and 1 hour
        // 47 mins.
        long metres = Math.round(km * ROAD_FACTOR * 1000);
        long seconds = Math.round(metres / (SPEED_KMH / 3.6));
        element.put("distance", new JSONObject().put("text", distanceText(metres)).put("value", metres));
        element.put("duration", new JSONObject().put("text", durationText(seconds, language)).put("value", seconds));
        element.put("status", "OK");
        return element;
    }

    static double greatCircleKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static String distanceText(long metres) {
        if (metres < 1000) {
            return metres + " m";
        }
        return Math.round(metres / 1000.0) + " km";
    }

    /**
     * "15 mins", "1 hour 5 mins", in the requested language (English, Dutch, French or German).
     */
    static String durationText(long seconds, String language) {
        String[] units;
        String lang = language == null ? "en" : language.toLowerCase(Locale.ROOT);
        if (lang.startsWith("nl")) {
            units = new String[]{"min", "min", "uur", "uur"};
        } else if (lang.startsWith("fr")) {
            units = new String[]{"minute", "minutes", "heure", "heures"};
        } else if (lang.startsWith("de")) {
            units = new String[]{"Minute", "Minuten", "Stunde", "Stunden"};
        } else {
            units = new String[]{"min", "mins", "hour", "hours"};
        }
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        long hours = minutes / 60;
        minutes = minutes % 60;
        String minuteText = minutes + " " + (minutes == 1 ? units[0] : units[1]);
        if (hours == 0) {
            return minuteText;
        }
        String hourText = hours + " " + (hours == 1 ? units[2] : units[3]);
        return minutes == 0 ? hourText : hourText + " " + minuteText;
    }

    /**
     * The address is "street, city, country"; parts may be empty. City and country must match a
     * row; then the row of that street, else the city-centre row.
     */
    private JSONObject geocode(String address) throws JSONException {
        JSONObject result = new JSONObject();
        String[] parts = address == null ? new String[0] : address.split(",", -1);
        int n = parts.length;
        String country = n >= 2 ? parts[n - 1].trim() : "";
        String city = n >= 2 ? parts[n - 2].trim() : n == 1 ? parts[0].trim() : "";
        String street = n >= 3 ? String.join(",", Arrays.copyOf(parts, n - 2)).trim() : "";
        if (street.isEmpty() && city.isEmpty() && country.isEmpty()) {
            return result.put("status", "INVALID_REQUEST").put("results", new JSONArray());
        }
        Place found = null;
        // Only rows of places.csv are matched, on whole city and street text ignoring case; the
        // Maps API parses free-form addresses and may return several results.
        for (Place place : places) {
            boolean sameCity = place.city.equalsIgnoreCase(city)
                    && (country.isEmpty() || place.country.equalsIgnoreCase(country));
            if (!sameCity) {
                continue;
            }
            if (!street.isEmpty() && place.street.equalsIgnoreCase(street)) {
                found = place;
                break;
            }
            if (place.street.isEmpty() && found == null) {
                found = place;
            }
        }
        JSONArray results = new JSONArray();
        if (found == null) {
            return result.put("status", "ZERO_RESULTS").put("results", results);
        }
        String formatted = (found.street.isEmpty() ? "" : found.street + ", ") + found.city + ", " + found.country;
        JSONObject location = new JSONObject().put("lat", found.lat).put("lng", found.lng);
        results.put(new JSONObject()
                .put("formatted_address", formatted)
                .put("geometry", new JSONObject().put("location", location)));
        return result.put("status", "OK").put("results", results);
    }

    /**
     * size=WxH (default 640x320, each side 1..640), center=LAT,LNG, zoom=Z and markers=LAT,LNG|...
     * Marker style parts such as "color:red" are skipped.
     */
    private Response staticMap(Request request) throws IOException {
        int width = 640;
        int height = 320;
        String size = request.first("size");
        if (size != null) {
            String[] sides = size.toLowerCase(Locale.ROOT).split("x");
            try {
                if (sides.length == 2) {
                    width = Math.max(1, Math.min(640, Integer.parseInt(sides[0].trim())));
                    height = Math.max(1, Math.min(640, Integer.parseInt(sides[1].trim())));
                }
            } catch (NumberFormatException e) {
                width = 640;
                height = 320;
            }
        }
        Integer zoom = null;
        try {
            if (request.first("zoom") != null) {
                zoom = Math.max(0, Math.min(21, Integer.parseInt(request.first("zoom").trim())));
            }
        } catch (NumberFormatException ignored) {
            // no zoom: it is fitted to the markers
        }
        List<double[]> markers = new ArrayList<>();
        for (String value : request.all("markers")) {
            for (String part : value.split("\\|")) {
                double[] point = parsePoint(part);
                if (point != null) {
                    markers.add(point);
                }
            }
        }
        double[] center = parsePoint(request.first("center"));
        if (center == null && markers.isEmpty()) {
            return Response.status(400);
        }
        return new Response(200, "image/png", StaticMap.draw(width, height, center, zoom, markers));
    }

    /**
     * "LAT,LNG" with lat in [-90,90] and lng in [-180,180], else null.
     */
    static double[] parsePoint(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                return new double[]{lat, lng};
            }
        } catch (NumberFormatException ignored) {
            // not a coordinate
        }
        return null;
    }

    private static JSONArray trimmed(String[] texts) {
        JSONArray array = new JSONArray();
        for (String text : texts) {
            array.put(text.trim());
        }
        return array;
    }
}

/*
 * Resolves travel distances from the saved address to event locations. A cached value from
 * DistanceDatabase is returned when one exists; otherwise a straight-line estimate is returned and
 * a lookup is queued. Queued requests wait in pendingRequests, and startWorker runs a single
 * background thread that sends batches of up to five distinct destinations to the Distance Matrix
 * API. Each parsed result is stored by location key, then applyResult updates every queued event
 * with that key and posts the kilometres to views still tagged with it. Fetch errors, a non-OK
 * top-level status or an error message disable the service, while an event download pauses it
 * through isEnabled.
 */
package be.solririx.events.distance;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.EventDatabase;
import be.solririx.events.R;
import be.solririx.events.model.Event;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DistanceService {

    /**
     * Key of the view tag that holds the location a view is waiting for; resetTag stores Integer 0
     * there, which never equals a Long key.
     */
    static final int tagKey = R.id.mnuGetDirections;
    /**
     * Queue shared by callers and the worker, locked on its own monitor; refresh and disable
     * replace it with a new list.
     */
    private static List pendingRequests;
    /**
     * Non-null while a worker runs; it is set and cleared under the class lock, so at most one
     * worker exists at a time.
     */
    private static Thread fetchThread;
    /**
     * Requests sent in the current URL, in destination order; parseElements maps response element
     * n to entry n.
     */
    private static List currentBatch;
    /**
     * Application context captured by startWorker and used by the worker thread and applyResult.
     */
    private static Context appContext;
    /**
     * Set by disable and never cleared inside this class, so the service stays off for the rest of
     * the process.
     */
    private static boolean disabled;

    static {
        pendingRequests = new ArrayList();
        disabled = false;
    }

    public static int estimateDistance(Context context, float latitude, float longitude) {
        AppPrefs settings = getSettings(context);
        if(!settings.isAddressActive()) return 0;
        double distance = AppUtils.distance(latitude, longitude, settings.getLatitude(), settings.getLongitude());
        // Rounds to a multiple of 10, going up once the remainder reaches 2: 21.9 gives 29.9/10,
        // cast to 2, so 20; 22 gives 30/10, so 30.
        return ((int)((distance + 8) / 10)) * 10;
    }

    public static int updateDistance(Context context, Event event, View view) {
        if(!getSettings(context).isAddressActive()) return 0;
        // Resetting the tag first means a recycled view no longer matches a result queued for the
        // event it showed before.
        resetTag(view);
        int estimate = estimateDistance(context, event.latitude, event.longitude);
        boolean enabled = isEnabled(context);
        // While the service is off, the estimate is returned without touching the event's stored
        // distance.
        if(!enabled) return estimate;

        try {
            int distance = loadDistance(context, event);

            // loadDistance yields -1 when nothing is cached; a cached 0 still counts as a hit.
            if(distance >= 0) {
                // Cached values are saved with source 2 and estimates with source 1; applyResult
                // also uses 2 when a fetched value arrives.
                event.saveTravelDistance(context, distance, 2);
                return distance;
            }

            event.saveTravelDistance(context, estimate, 1);
            queueRequest(context, event, view);
        }
        catch(Exception e) { e.printStackTrace(); }

        return estimate;
    }

    /**
     * Reads one row's elements array and applies element n to currentBatch entry rowIndex+n. It
     * returns the next index, so a following row continues the count. An element counts only with
     * status OK and a distance value. Unknown keys are skipped, so extra fields do not break
     * parsing.
     */
    @TargetApi(11)
    private static int parseElements(JsonReader reader, int rowIndex) throws IOException {
        reader.beginArray();
        while(reader.hasNext()) {
            long distance = -1;
            long duration = -1;
            String durationText = null;
            boolean ok = false;

            reader.beginObject();
            while(reader.hasNext()) {
                String name = reader.nextName();
                switch(name) {

                    case "status":
                        ok = "OK".equals(reader.nextString());
                        break;

                    case "duration":
                        reader.beginObject();
                        while(reader.hasNext()) {
                            String key = reader.nextName();
                            switch(key) {
                                case "text":
                                    durationText = reader.nextString();
                                    break;

                                case "value":
                                    // duration.value is stored as DurationInSec, and the text form
                                    // is what getDistanceText shows.
                                    duration = reader.nextLong();
                                    break;

                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        break;

                    case "distance":
                        reader.beginObject();
                        while(reader.hasNext()) {
                            String key = reader.nextName();
                            if("value".equals(key)) {
                                distance = reader.nextLong();
                            }
                            else reader.skipValue();
                        }
                        reader.endObject();
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // Failed elements still advance the index, which keeps later elements aligned with
            // their requests, and leave the queue with every request for their location, so the
            // next batch does not ask for them again.
            if(ok && distance >= 0)
                applyResult((DistanceRequest)currentBatch.get(rowIndex), distance, duration, durationText);
            else synchronized(pendingRequests) {
                long failedKey = ((DistanceRequest)currentBatch.get(rowIndex)).locationKey;
                for(int i = pendingRequests.size() - 1; i >= 0; i--) {
                    if(((DistanceRequest)pendingRequests.get(i)).locationKey == failedKey) pendingRequests.remove(i);
                }
            }
            rowIndex++;
        }
        reader.endArray();
        return rowIndex;
    }

    // Packs both coordinates, scaled by 1000, into a single key
    private static long encodeLocation(float latitude, float longitude) {
        // The cast truncates toward zero, so points in the same thousandth of a degree share a
        // key. For example, 50.85, 4.35 gives (50850 << 32) | 4350. The longitude keeps to the low
        // 32 bits, so a negative one does not overwrite the latitude.
        return (((long)(latitude * 1000)) << 32) | (((long)(longitude * 1000)) & 0xFFFFFFFFL);
    }

    public static String getDistanceText(Context context, Event event) {
        long km;
        String text;
        long hash = encodeLocation(event.latitude, event.longitude);
        DistanceDatabase db = DistanceDatabase.getInstance(context);

        km = db.getDistanceKm(hash);
        // -1 means nothing is cached for this location or the query failed.
        if(km == -1) return null;

        String durationText = db.getDurationText(hash);
        // With km 12 and duration text t, this gives "12 km, t".
        text = String.format("%d km, %s", km, durationText);

        return text;
    }

    private static void storeResult(long location, long km, long duration, String minutesInText) {
        // Relies on appContext, which startWorker sets before any fetch result can arrive here.
        DistanceDatabase db = DistanceDatabase.getInstance(appContext);
        db.saveDistance(location, km, duration, minutesInText);
    }

    public static void refresh(Context context) {
        if(!isEnabled(context)) return;

        // Queued requests are dropped by replacing the queue with an empty list.
        pendingRequests = new ArrayList();
        // The cache clear and the event reset run on separate threads in no set order.
        new Thread(new ClearDistancesTask(context)).start();
        new Thread(new ResetTravelDistanceTask(context)).start();
    }

    public static void resetTag(View view) {
        if(view == null) return;
        // Integer 0 never equals a Long key, so pending results and posted updaters skip this view
        // until queueRequest tags it again.
        view.setTag(tagKey, 0);
    }

    private static void applyResult(DistanceRequest request, long distance, long duration, String minutesInText) {
        // Results that arrive after the service was disabled, or after a download began, are
        // discarded without storing.
        if(!isEnabled(appContext)) return;

        // Rounds to the nearest kilometre: 12499 gives 12, and 12500 gives 13.
        long km = Math.round(((float)distance) / 1000);

        storeResult(request.locationKey, km, duration, minutesInText);

        List processed = new ArrayList();
        synchronized(pendingRequests) {
            for(Object itemObject : pendingRequests) {
                DistanceRequest item = (DistanceRequest)itemObject;
                // One result serves every queued request for the same location, including
                // duplicates that buildUrl left out of the batch.
                if(item.locationKey != request.locationKey) continue;

                processed.add(item);

                Event event = item.target != null ? (Event)item.target.get() : null;
                // When the weak reference has been cleared, the event is reloaded by its row id.
                if(event == null) event = Event.findById(appContext, item.sourceId);
                if(event != null) event.updateTravelDistance(appContext, (int)km, 2);

                View view = item.view != null ? (View)item.view.get() : null;
                // Skips views that are gone, are not TextViews, or are now tagged for another
                // location, and skips all views once km reaches 1000; the event was already
                // updated above.
                if(view == null || km >= 1000 || !view.getTag(tagKey).equals(request.locationKey) || !(view instanceof TextView)) {
                    Log.d("distance", "view is now null or recycled");
                    continue;
                }

                TextView textView = (TextView)view;
                // post moves the write onto the view's thread, where DistanceTextUpdater checks
                // the tag again in case the view was rebound meanwhile.
                textView.post(new DistanceTextUpdater(textView, request.locationKey, km));
            }

            // Removal happens after the loop so the list is not changed while it is being
            // iterated.
            pendingRequests.removeAll(processed);
        }
    }

    /**
     * Reads a Distance Matrix response. A non-OK top-level status or any error_message disables
     * the service. startIndex carries the element count across rows. Parse errors are only
     * printed, and results already applied stay applied.
     */
    @TargetApi(11)
    private static void parseResponse(InputStream stream) {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream));
            int startIndex = 0;

            reader.beginObject();
            while(reader.hasNext()) {
                String name = reader.nextName();
                switch(name) {

                    case "status":
                        if(!"OK".equals(reader.nextString())) {
                            disable();
                            return;
                        }
                        break;

                    case "rows":
                        reader.beginArray();
                        while(reader.hasNext()) {
                            // Returns mid-response once an event download starts; the worker then
                            // finds isEnabled false and stops.
                            if(EventDatabase.isDownloading()) return;

                            reader.beginObject();
                            while(reader.hasNext()) {
                                if("elements".equals(reader.nextName())) {
                                    startIndex = parseElements(reader, startIndex);
                                }
                                else reader.skipValue();
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        break;

                    case "error_message":
                        disable();
                        return;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    private static int loadDistance(Context context, Event event) {
        long hash = encodeLocation(event.latitude, event.longitude);
        DistanceDatabase db = DistanceDatabase.getInstance(context);
        // Narrowing to int keeps -1 as the not-cached marker.
        return (int)db.getDistanceKm(hash);
    }

    private static void queueRequest(Context context, Event event, View view) {
        // Nothing is queued while offline or off, so updateDistance then leaves only the estimate.
        if(!isEnabled(context) || !AppUtils.isOnline(context)) return;

        Log.d("distance", "queued: " + event.name);
        long hash = encodeLocation(event.latitude, event.longitude);

        // The tag lets a later result be shown only if the view still displays this location.
        if(view != null) view.setTag(tagKey, hash);

        DistanceRequest request = new DistanceRequest();
        request.locationKey = hash;
        // Uses the same truncation as encodeLocation, so the coordinates sent match the key:
        // 50.8567 becomes 50856.
        request.latitudeE3 = (int)(event.latitude * 1000);
        request.longitudeE3 = (int)(event.longitude * 1000);
        request.sourceId = event.rowId;
        // Weak references let the event and view be collected while the request waits.
        request.target = new WeakReference(event);
        if(view != null) request.view = new WeakReference(view);
        synchronized(pendingRequests) {
            pendingRequests.add(request);
        }
        // Does nothing when a worker is already running; that worker picks the request up at its
        // next size check or in its finally block.
        startWorker(context);
    }

    public static boolean isEnabled(Context context) {
        // android.util.JsonReader needs API 11 (Honeycomb); a running event download pauses the
        // service without setting disabled.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !disabled && !EventDatabase.isDownloading();
    }

    /**
     * Fetch thread body. It sends batches until the queue is empty, and any failure disables the
     * service. The finally block clears fetchThread so a later request can start a new worker, and
     * it drops whatever is still queued, unless the service can still fetch: then the requests
     * queued after the last check get a new worker.
     */
    static void runFetchLoop() {
        try {
            // Returning inside the try still clears fetchThread in the finally block.
            if(!isEnabled(appContext) || !AppUtils.isOnline(appContext)) return;

            // The short delay gives requests queued in quick succession a chance to join the first
            // batch.
            Thread.sleep(250);

            int size;
            synchronized(pendingRequests) {
                size = pendingRequests.size();
            }
            // Each pass sends one batch of at most five destinations; results and failures remove
            // requests from the queue, and that is how the loop ends.
            while(size > 0) {
                String url = buildUrl();
                URLConnection connection = new URL(url).openConnection();
                InputStream stream = connection.getInputStream();
                parseResponse(stream);
                stream.close();

                // Wait one second per requested destination before the next batch
                int sleepTime = currentBatch.size() * 1000;
                Thread.sleep(sleepTime);

                // Stops early when the response disabled the service or a download has started.
                if(!isEnabled(appContext)) break;
                synchronized (pendingRequests) {
                    size = pendingRequests.size();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // Connection or read errors, such as those from getInputStream, disable the service.
            disable();
        }
        finally {
            // Under startWorker's lock, so a request queued after the loop's last check is either
            // seen here or finds fetchThread cleared.
            synchronized(DistanceService.class) {
                fetchThread = null;
                currentBatch = new ArrayList();
                synchronized(pendingRequests) {
                    // startWorker re-enters the class lock this thread already holds, so a new
                    // worker starts right here.
                    if(isEnabled(appContext) && AppUtils.isOnline(appContext) && !pendingRequests.isEmpty()) startWorker(appContext);
                    else pendingRequests.clear();
                }
            }
        }
    }

    // Builds a request for up to 5 distinct pending destinations
    private static String buildUrl() {
        AppPrefs settings = getSettings(appContext);

        List processed = new ArrayList(5);
        synchronized(pendingRequests) {
            // Scans in queue order and skips keys already chosen: keys A, B, A, C, D, E, F give
            // the batch A, B, C, D, E.
            for(int i = 0; i < pendingRequests.size() && processed.size() < 5; i++) {
                DistanceRequest current = (DistanceRequest)pendingRequests.get(i);
                boolean include = true;
                for(Object itemObject : processed) {
                    DistanceRequest item = (DistanceRequest)itemObject;
                    if(item.locationKey == current.locationKey) include = false;
                    if(!include) break;
                }
                if(include) processed.add(current);
            }
        }

        StringBuilder destinations = new StringBuilder(2000);
        for(Object itemObject : processed) {
            DistanceRequest item = (DistanceRequest)itemObject;
            if(destinations.length() > 0) destinations.append("|");
            // Converts back to degrees: 50856 gives 50.856.
            float lat = ((float)item.latitudeE3) / 1000;
            float lon = ((float)item.longitudeE3) / 1000;
            destinations.append(lat).append(",").append(lon);
        }

        // The language parameter follows the destination list, so the API's duration text matches
        // the device locale.
        destinations.append("&language=").append(Locale.getDefault().getLanguage());

        String origin = "origins=" + settings.getLatitude() + ',' + settings.getLongitude();
        // Keeps the order in which destinations were appended, since parseElements matches
        // elements to entries by position.
        currentBatch = processed;

        return "https://maps.googleapis.com/maps/api/distancematrix/json?" + origin + "&destinations=" + destinations;
    }

    static void clearDistances(Context context) {
        DistanceDatabase db = DistanceDatabase.getInstance(context);
        db.clearAll();
    }

    private static synchronized AppPrefs getSettings(Context context) {
        return AppComponents.getInstance(context).getPrefs();
    }

    private static void disable() {
        disabled = true;
        // Drops every queued request and the current batch; with disabled set, isEnabled stays
        // false from now on.
        pendingRequests = new ArrayList();
        currentBatch = new ArrayList();
    }

    private static synchronized void startWorker(Context context) {
        if(fetchThread != null) return;
        // The application context, not the caller's, is kept for the worker and applyResult.
        appContext = context.getApplicationContext();
        fetchThread = new Thread(new FetchDistancesTask());
        fetchThread.start();
    }
}

/*
 * Static helpers for driving the app inside Robolectric, shared by the tests and Launcher.
 * answerFromCache installs a process-wide ResponseCache that answers matching URLs with a fixed
 * body, and it stays in place until a caller resets it to null. settle and waitFor run the main
 * looper in rounds separated by 50 ms sleeps until a condition holds or a deadline passes. The tap
 * helpers perform a click and then run the looper, so the effect is in place when they return.
 */
package be.solririx.events;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import be.solririx.events.activities.StartActivity;
import be.solririx.stubs.server.StubServer;

/**
 * The host's part for the tests and the launcher: brings up the server replacements and lets the
 * main looper run while the app's background work finishes.
 */
public final class AppDevice {

    /**
     * Not instantiable; every member is static.
     */
    private AppDevice() {
    }

    public static void startServers() {
        StubServer.start();
    }

    /**
     * Answers the app's requests whose address contains part with this body, as a cache would, in
     * place of the server; reading the body fails after failAfter bytes (never when negative).
     * Returns the addresses answered so far. ResponseCache.setDefault(null) ends it.
     */
    public static List<URI> answerFromCache(String part, byte[] body, int failAfter) {
        // The list is synchronized because the cache is queried on whichever thread opens the
        // connection, while the test reads the list on its own thread.
        List<URI> answered = Collections.synchronizedList(new ArrayList<>());
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                // Returning null lets every other URL go to its server as usual.
                if (!uri.toString().contains(part)) {
                    return null;
                }
                answered.add(uri);
                // A fresh response is made for each request, so each body stream keeps its own
                // count of bytes read.
                return new BodyResponse(body, failAfter);
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        return answered;
    }

    /**
     * Extends SecureCacheResponse so that HTTPS connections can also be answered from it; the
     * certificate, cipher and principal methods return null.
     */
    private static final class BodyResponse extends SecureCacheResponse {
        private final byte[] body;
        private final int failAfter;

        BodyResponse(byte[] body, int failAfter) {
            this.body = body;
            this.failAfter = failAfter;
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            Map<String, List<String>> headers = new HashMap<>();
            // The null key holds the status line, as in HttpURLConnection headers. Content-Length
            // is the full body length even when reading will fail early, so the client expects
            // more bytes than it receives.
            headers.put(null, List.of("HTTP/1.1 200 OK"));
            headers.put("Content-Length", List.of(String.valueOf(body.length)));
            return headers;
        }

        @Override
        public InputStream getBody() {
            return new FilterInputStream(new ByteArrayInputStream(body)) {
                // The number of bytes this stream has handed out so far.
                private int read;

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    // Once failAfter bytes have been handed out, the next read throws; for
                    // example, a 20000-byte body with failAfter 8192 yields 8192 bytes and then
                    // "Connection reset".
                    if (failAfter >= 0 && read >= failAfter) {
                        throw new IOException("Connection reset");
                    }
                    // The requested length is capped at the bytes left before the limit, so a
                    // single read never crosses it.
                    int count = super.read(buffer, offset, failAfter < 0 ? length : Math.min(length, failAfter - read));
                    // A -1 returned at the end of the stream must not lower the count.
                    read += Math.max(count, 0);
                    return count;
                }
            };
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public List<Certificate> getLocalCertificateChain() {
            return null;
        }

        @Override
        public List<Certificate> getServerCertificateChain() {
            return null;
        }

        @Override
        public Principal getPeerPrincipal() {
            return null;
        }

        @Override
        public Principal getLocalPrincipal() {
            return null;
        }
    }

    /** Gives the device the store's in-app billing service, which donations need. */
    public static void addBillingService(Context context) {
        // Registers the Play Store's billing service component in the shadow package manager, with
        // its BIND action filter, so that an intent for it resolves.
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(context.getPackageManager()).addIntentFilterForService(billing,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }

    /**
     * Runs the main looper and drains the app's background queue until both have stayed idle for
     * half a second with no download running, or until the time limit (in seconds) is up.
     */
    public static void settle(int seconds) {
        // The deadline is in milliseconds; the long multiplier keeps the product from overflowing
        // an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        int quiet = 0;
        // Ten quiet rounds in a row, each followed by a 50 ms pause, make up the half second; any
        // busy round resets the count to zero.
        while (quiet < 10 && System.currentTimeMillis() < end) {
            boolean[] drained = {false};
            // An empty task is queued through AppUtils.runAsync, and its callback sets the flag
            // once it has come through the background queue.
            AppUtils.runAsync(() -> { }, () -> drained[0] = true);
            // The result is ignored: on a timeout the loop simply continues, and the overall
            // deadline ends it.
            waitFor(seconds, () -> drained[0]);
            // A round counts as idle only when the main looper has nothing pending and no database
            // download is running.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !EventDatabase.isDownloading();
            quiet = idle ? quiet + 1 : 0;
            pause();
        }
    }

    /** Runs the main looper until the condition holds; false when the time limit is up first. */
    public static boolean waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round first runs every pending main-looper message, because the callbacks that
            // the condition watches are posted there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            pause();
        }
        return false;
    }

    /** Taps the drawer entry at this position, settles, and returns the fragment it shows. */
    public static <T extends Fragment> T openTab(StartActivity activity, int position, Class<T> type) {
        ListView drawer = activity.findViewById(ViewIds.left_drawer);
        // A fresh row view from the adapter stands in for the tapped view, and the position also
        // serves as the id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // Settling lets the fragment transaction and its loading finish before the fragments are
        // searched.
        settle(10);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("tab " + position + " shows no " + type.getSimpleName());
    }

    /** Taps the row of the preference with this key in the settings list. */
    public static void clickPreference(PreferenceActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // This is an identity comparison, because the adapter's items are the Preference
            // objects themselves.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                // The looper is run so that any dialog or activity started by the tap is already
                // in place for the caller.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference row " + key);
    }

    /** Taps a text preference, types the text into its dialog and presses OK. */
    public static void enterPreference(PreferenceActivity activity, String key, String text) {
        clickPreference(activity, key);
        ((EditTextPreference) activity.findPreference(key)).getEditText().setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view in the tree that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        // String.valueOf turns a null text into "null" instead of throwing.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        // The loop condition also handles views that are not groups, which simply have no
        // children; the search is depth-first, so the first match in tree order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sleeps 50 ms between polling rounds; an interrupt is kept as the thread's interrupt flag
     * rather than thrown.
     */
    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

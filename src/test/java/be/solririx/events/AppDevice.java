package be.solririx.events;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import be.solririx.events.activities.StartActivity;
import be.solririx.stubs.server.StubServer;

/**
 * The host's part for the tests and the launcher: brings up the server replacements and lets the
 * main looper run while the app's background work finishes.
 */
public final class AppDevice {

    private AppDevice() {
    }

    public static void startServers() {
        StubServer.start();
    }

    /** Gives the device the store's in-app billing service, which donations need. */
    public static void addBillingService(Context context) {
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
        long end = System.currentTimeMillis() + seconds * 1000L;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            boolean[] drained = {false};
            AppUtils.runAsync(() -> { }, () -> drained[0] = true);
            waitFor(seconds, () -> drained[0]);
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !EventDatabase.isDownloading();
            quiet = idle ? quiet + 1 : 0;
            pause();
        }
    }

    /** Runs the main looper until the condition holds; false when the time limit is up first. */
    public static boolean waitFor(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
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
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        settle(10);
        for (Fragment fragment : activity.f().d()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("tab " + position + " shows no " + type.getSimpleName());
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

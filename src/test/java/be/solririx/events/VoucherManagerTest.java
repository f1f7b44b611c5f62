/*
 * Registers four vouchers on the stub server, each with one SKU, and walks the app through them.
 * First, saved CLEAR_DONATE and CLEAR_VOUCHER vouchers wipe the saved list and the donation flag
 * at start. Then HIDE_AD removes the banner and the Donations entry, and HIDE_VOUCHER removes the
 * Voucher entry. The billing service is added and the launch count is set to 1000, so the app is
 * not on its first launch, when no banner is shown.
 */
package be.solririx.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.activities.StartActivity;
import be.solririx.events.day.VoucherFragment;
import be.solririx.stubs.server.StubServer;

/** The SKUs of the vouchers take effect across the app. */
@RunWith(RobolectricTestRunner.class)
public class VoucherManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activated codes are kept comma-separated under "vouchers".
     */
    private final SharedPreferences vouchers = context.getSharedPreferences("voucher", 0);
    private final SharedPreferences donate = context.getSharedPreferences("donate", 0);

    @Before
    public void setUp() {
        AppDevice.startServers();
        StubServer.addVoucher("AD5K-7QPX", "events", "HIDE_AD");
        StubServer.addVoucher("VC3R-9TLM", "events", "HIDE_VOUCHER");
        StubServer.addVoucher("CD7N-1KRV", "events", "CLEAR_DONATE");
        StubServer.addVoucher("CV2G-8YDS", "events", "CLEAR_VOUCHER");
        AppDevice.addBillingService(context);
        context.getSharedPreferences("main", 0).edit().putInt("launchCount", 1000).commit();
    }

    /**
     * Each call builds a new activity and settles for up to 30 seconds, so the startup voucher
     * check has run and the current vouchers are applied.
     */
    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);
        return activity;
    }

    /**
     * The drawer labels in order, taken from each item's toString.
     */
    private static List<String> tabs(StartActivity activity) {
        ListView drawer = activity.findViewById(ViewIds.left_drawer);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            result.add(String.valueOf(drawer.getAdapter().getItem(i)));
        }
        return result;
    }

    /** Opens the voucher tab from the drawer and activates the code there. */
    private static void activate(StartActivity activity, String code) {
        // The Voucher tab is found by its label rather than a fixed position, because the drawer
        // entries change with the vouchers.
        AppDevice.openTab(activity, tabs(activity).indexOf("Voucher"), VoucherFragment.class);
        EditText input = activity.findViewById(ViewIds.edit_voucher);
        input.setText(code);
        activity.findViewById(ViewIds.btn_activate).performClick();
        // The test waits until the field is enabled again, and the field must then be empty.
        assertTrue(AppDevice.waitFor(30, () -> input.isEnabled()));
        assertEquals("", input.getText().toString());
    }

    private static Object banner(StartActivity activity) {
        return activity.findViewById(ViewIds.root).findViewWithTag("AD");
    }

    @Test
    public void theSkusOfTheVouchersTakeEffectAcrossTheApp() {
        // vouchers kept from an earlier run, and a donation
        vouchers.edit().putString("vouchers", "CD7N-1KRV,CV2G-8YDS").commit();
        donate.edit().putBoolean("donationActive", true).commit();

        // CLEAR_DONATE and CLEAR_VOUCHER act when the vouchers are checked at the start
        start();
        // The check runs in the background, so both results are polled; the saved list ends as an
        // empty string rather than being removed.
        assertTrue(AppDevice.waitFor(30, () -> "".equals(vouchers.getString("vouchers", null))));
        assertTrue(AppDevice.waitFor(30, () -> !donate.contains("donationActive")));

        StartActivity activity = start();
        assertTrue(tabs(activity).contains("Donations"));
        // With no voucher active, both the banner and the Donations entry are present.
        assertNotNull(banner(activity));

        activate(activity, "AD5K-7QPX");
        // The activity is rebuilt so that the new voucher takes effect.
        activity = start();
        assertNull(banner(activity));
        assertFalse(tabs(activity).contains("Donations"));
        assertTrue(tabs(activity).contains("Voucher"));

        activate(activity, "VC3R-9TLM");
        assertFalse(tabs(start()).contains("Voucher"));
    }
}

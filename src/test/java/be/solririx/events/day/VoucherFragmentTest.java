/*
 * Registers three vouchers on the stub server, two with "events" and one with "otherapp", then
 * drives VoucherActivity through a blank code, no network, another app's code, a lower-case code
 * and a second code. After each one it reads the wait text and the active voucher list. It ends by
 * starting StartActivity to see that the BETA voucher stores the donation flag and removes the
 * view tagged "AD". activate blocks until the input is enabled again, so every check reads the
 * answer and not a state in between.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.AppDevice;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.StartActivity;
import be.solririx.events.activities.VoucherActivity;
import be.solririx.stubs.server.StubServer;

/** The voucher screen: a code sent to the voucher server, each answer it can get, the list, and BETA at the next start. */
@RunWith(RobolectricTestRunner.class)
public class VoucherFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in the test before any helper below is called, since view, activate and waitText all
     * read it.
     */
    private VoucherActivity activity;

    @Before
    public void setUp() {
        // Each test starts the servers and then adds its vouchers, so the vouchers sit in the stub
        // server the activity talks to.
        AppDevice.startServers();
        StubServer.addVoucher("BT8E-2WNA", "events", "BETA");
        StubServer.addVoucher("ME4Z-6HJC", "events", "ME");
        StubServer.addVoucher("OT6W-4ULE", "otherapp", "HIDE_AD");
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    /** Enters the code, presses activate and waits until the check has answered. */
    private void activate(String code) {
        EditText input = activity.findViewById(ViewIds.edit_voucher);
        input.setText(code);
        view(ViewIds.btn_activate).performClick();
        // The input being enabled again marks that the check has answered.
        assertTrue(AppDevice.waitFor(30, () -> input.isEnabled()));
    }

    private String waitText() {
        // A hidden wait text gives null, which is how a successful activation reads.
        return view(ViewIds.wait_text).getVisibility() == View.VISIBLE ? view(ViewIds.wait_text).getText().toString() : null;
    }

    @Test
    public void aCodeIsCheckedAndTheActiveVouchersAreListedMasked() {
        activity = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        String invalid = context.getString(StringResources.voucher_is_invalid);
        // The active voucher list stays hidden while no voucher is active.
        assertEquals(View.GONE, view(ViewIds.active_vouchers).getVisibility());

        // A blank code is answered with the invalid message.
        activate("  ");
        assertEquals(invalid, waitText());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here and restored after the no-network check, so the later
        // codes reach the server.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activate("BT8E-2WNA");
        assertEquals(context.getString(StringResources.voucher_no_network), waitText());
        shadowOf(cm).setActiveNetworkInfo(network);

        // a code of another app is refused
        activate("OT6W-4ULE");
        assertEquals(invalid, waitText());
        // A refused code leaves the list hidden.
        assertEquals(View.GONE, view(ViewIds.active_vouchers).getVisibility());

        // The lower-case code is accepted as the same voucher, and the field is emptied
        // afterwards.
        activate("bt8e-2wna");
        assertNull(waitText());
        assertEquals("", view(ViewIds.edit_voucher).getText().toString());
        assertEquals(View.VISIBLE, view(ViewIds.active_vouchers_label).getVisibility());
        // Apart from its first two characters, the listed code is masked with '*', and the dash is
        // kept.
        assertEquals("BT**-****", view(ViewIds.active_vouchers).getText().toString());

        // the ME voucher shows the codes as they are
        activate("ME4Z-6HJC");
        String listed = view(ViewIds.active_vouchers).getText().toString();
        // Either order is accepted, since the order of the two codes isn't fixed.
        assertTrue(listed, listed.equals("BT8E-2WNA - ME4Z-6HJC") || listed.equals("ME4Z-6HJC - BT8E-2WNA"));

        // BETA forces the donation state at the next start: it is stored and the ads are gone
        context.getSharedPreferences("main", 0).edit().putInt("launchCount", 5).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets the start-up work finish before the stored flag and the views are checked.
        AppDevice.settle(30);
        assertTrue(context.getSharedPreferences("donate", 0).getBoolean("donationActive", false));
        // No view tagged "AD" is left under the root.
        assertNull(start.findViewById(ViewIds.root).findViewWithTag("AD"));
    }
}

/*
 * Robolectric test of the donation tab on StartActivity against stub servers. It checks that the
 * tab is missing until a billing service is registered, and that the tab then lists five priced
 * products. A purchase the store answers unpaid brings no thank-you and keeps the confirmation
 * hidden. A paid activity result shows the thanks. It ends on DayActivity started with the donate
 * extra, which selects the Donations tab, lists four products and shows no view tagged "AD".
 */
package be.solririx.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import be.solririx.events.AppDevice;
import be.solririx.events.AppUtils;
import be.solririx.events.activities.DayActivity;
import be.solririx.events.activities.StartActivity;

/** The donation tab, its products from the billing service, and a purchase unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
public class DonateFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the stub servers before each test.
        AppDevice.startServers();
    }

    private static StartActivity start() {
        // setup runs the activity through create, start and resume; settle then lets pending
        // background work finish.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);
        return activity;
    }

    private static List<String> tabs(StartActivity activity) {
        // This ViewIds is the one in the events package, not the one in the donate package used by
        // the later helpers.
        ListView drawer = activity.findViewById(be.solririx.events.ViewIds.left_drawer);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            result.add(String.valueOf(drawer.getAdapter().getItem(i)));
        }
        return result;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static List<String> products(Activity activity) {
        Spinner spinner = activity.findViewById(ViewIds.spinner1);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            result.add(spinner.getAdapter().getItem(i).toString());
        }
        return result;
    }

    @Test
    public void theDonationTabSellsTheProductsAndThanksForAPaidPurchase() {
        // commit writes synchronously, so the value is stored before the first activity starts.
        context.getSharedPreferences("main", 0).edit().putInt("launchCount", 1000).commit();
        // without the billing service of the store there is no donation tab
        assertFalse(tabs(start()).contains("Donations"));

        AppDevice.addBillingService(context);
        StartActivity activity = start();
        AppDevice.openTab(activity, tabs(activity).indexOf("Donations"), DonateFragment.class);
        // Polls until the donate view is visible and fails if that never happens within the limit
        // of 30.
        assertTrue(AppDevice.waitFor(30, () -> visibility(activity, ViewIds.donate) == View.VISIBLE));
        assertEquals(View.GONE, visibility(activity, ViewIds.wait));
        // The order and price text must match the spinner items exactly.
        assertEquals(List.of("Water (€ 0,99)", "Pils (€ 1,99)", "Duvel (€ 2,99)", "Tripel (€ 4,99)", "Trappist (€ 9,99)"),
                products(activity));
        assertTrue(activity.findViewById(ViewIds.button1).isEnabled());

        // the store answers the purchase unpaid
        String toast = ShadowToast.getTextOfLatestToast();
        activity.findViewById(ViewIds.button1).performClick();
        AppDevice.settle(5);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(activity, ViewIds.confirm));

        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"duvel_1\",\"purchaseToken\":\"token-1\",\"orderId\":\"order-1\"}");
        // Feeds the purchase result straight to the activity, as a paid answer: RESULT_OK with
        // RESPONSE_CODE 0 and purchase data naming the duvel_1 product.
        shadowOf(activity).callOnActivityResult(326, Activity.RESULT_OK, paid);
        AppDevice.settle(5);
        assertEquals(context.getString(Strings.donate_toast_thanks), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(activity, ViewIds.confirm));

        // the day screen promotes donations to a user with an ad blocker, and shows no ads after a donation
        DayActivity.start(activity, AppUtils.today(), 2);
        Intent day = shadowOf(activity).getNextStartedActivity();
        // The default here is true, so reading false proves DayActivity.start put donate=false in
        // the intent.
        assertFalse(day.getBooleanExtra("donate", true));
        // The same intent is reused with donate switched to true to build the day screen.
        DayActivity dayActivity = Robolectric.buildActivity(DayActivity.class, day.putExtra("donate", true)).setup().get();
        assertTrue(AppDevice.waitFor(30, () -> visibility(dayActivity, ViewIds.donate) == View.VISIBLE));
        TabLayout tabs = dayActivity.findViewById(be.solririx.events.ViewIds.tabLayout);
        assertEquals("Donations", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(tabs.getChildAt(2).isSelected());
        // The day screen's spinner holds four products, one fewer than the five checked on the
        // start screen.
        assertEquals(4, products(dayActivity).size());
        // A null result means no view tagged "AD" exists anywhere under the root.
        assertNull(dayActivity.findViewById(be.solririx.events.ViewIds.root).findViewWithTag("AD"));
    }
}

/*
 * Turns on the large text preference and checks that the day list rows and the event detail rows
 * use 1.2 times the text size the same layouts give when inflated on their own. The sizes are
 * compared within a tolerance of 0.01.
 */
package be.solririx.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.solririx.events.activities.EventDetailsActivity;
import be.solririx.events.activities.SettingsActivity;
import be.solririx.events.activities.StartActivity;

/** The large text setting. */
@RunWith(RobolectricTestRunner.class)
public class TextScalerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    /**
     * Inflates the layout with no parent and reads the text size of the view with this id, which
     * serves as the baseline the scaled sizes are compared against.
     */
    private float normalSize(int layout, int id) {
        return ((TextView) View.inflate(context, layout, null).findViewById(id)).getTextSize();
    }

    @Test
    public void largeTextScalesTheListRowsAndTheEventDetails() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);
        // The settings screen is built separately, and the tap on the textLarge row sets the
        // option before the day list is opened.
        AppDevice.clickPreference(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "textLarge");

        ListView drawer = start.findViewById(ViewIds.left_drawer);
        // Drawer entry 2 opens the day list whose first row is read below.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        AppDevice.settle(10);
        ListView days = start.findViewById(android.R.id.list);
        TextView date = days.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals(normalSize(LayoutIds.list_item_day, android.R.id.text1) * 1.2f, date.getTextSize(), 0.01f);

        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context, EventDetailsActivity.class).putExtra("event", 17L)).setup().get();
        AppDevice.settle(10);
        // The detail row is found by its "ADDRESS" label, and its sibling at index 1 holds the
        // value.
        TextView label = AppDevice.findText(details.getWindow().getDecorView(), "ADDRESS");
        TextView value = (TextView) ((ViewGroup) label.getParent()).getChildAt(1);
        assertEquals(normalSize(LayoutIds.event_detail_item, android.R.id.text1) * 1.2f, label.getTextSize(), 0.01f);
        assertEquals(normalSize(LayoutIds.event_detail_item, android.R.id.text2) * 1.2f, value.getTextSize(), 0.01f);
    }
}

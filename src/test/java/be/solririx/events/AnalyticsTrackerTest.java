/*
 * Starts the home screen and reads the tracker's log lines under the "GAv4" tag. It expects one
 * screen view named after the activity class, and then one menu event after the settings item is
 * clicked.
 */
package be.solririx.events;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import be.solririx.events.activities.StartActivity;

/** The tracker of xml/analytics reports the screens and the use of the menus. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Before
    public void setUp() {
        AppDevice.startServers();
    }

    /**
     * Collects the logged messages in order, reading the log afresh on each call so that hits sent
     * since the last call are included.
     */
    private static List<String> hits() {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            result.add(item.msg);
        }
        return result;
    }

    @Test
    public void screensAndMenuClicksAreSent() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Screen views are sent after the startup work, so the looper is run until the app settles
        // before the log is read.
        AppDevice.settle(30);
        // The full hit list is the failure message, so a failing run shows what was sent instead.
        assertTrue(hits().toString(), hits().contains(
                "Hit: {t=screenview, cd=" + StartActivity.class.getName() + ", tid=UA-00000000-1}"));

        shadowOf(activity).clickMenuItem(ViewIds.mnuSettings);
        assertTrue(hits().toString(), hits().contains("Hit: {t=event, ec=menu, ea=click, el=settings, tid=UA-00000000-1}"));
    }
}

/*
 * Opens the about tab of a freshly started StartActivity and checks that its title holds the app's
 * name and version. It then waits for the licence text, which is filled in after the view appears,
 * and checks that it matches LicenseProvider's text.
 */
package be.solririx.events.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import be.solririx.events.AppDevice;
import be.solririx.events.LicenseProvider;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.StartActivity;

/** The about tab: the app's name and version, then the licence text once it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void theAboutTabShowsNameVersionAndLicence() {
        AppDevice.startServers();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDevice.settle(30);

        // Index 6 is the About page in drawer order.
        AboutFragment about = AppDevice.openTab(activity, 6, AboutFragment.class);

        assertEquals("About Events 1.0", ((TextView) about.getView().findViewById(ViewIds.title)).getText().toString());
        TextView licence = about.getView().findViewById(ViewIds.googlePlayLicense);
        // The licence arrives after the tab opens; waitFor returns false if it is still empty when
        // time runs out.
        assertTrue(AppDevice.waitFor(10, () -> licence.getText().length() > 0));
        assertEquals(LicenseProvider.getLicenseText(activity), licence.getText().toString());
    }
}

package be.solririx.events.day;

import android.view.View;
import android.widget.TextView;

import be.solririx.events.LicenseProvider;
import be.solririx.events.ViewIds;

/**
 * Runs on the background thread that AboutFragment starts. It fetches the license text away from
 * the UI thread, waits 500 ms, and then posts a LicenseTextUpdater to the TextView. If the wait is
 * interrupted, the stack trace is printed and the text is never shown.
 */
class LicenseLoader implements Runnable {
    final AboutFragment fragment;
    final View view;

    LicenseLoader(AboutFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // get the license text and display it
        try {
            final String licenseString = LicenseProvider.getLicenseText(this.fragment.getActivity());
            final TextView gpl = (TextView) this.view.findViewById(ViewIds.googlePlayLicense);
            // short delay before the text is shown
            Thread.sleep(500);
            // View.post hands the update to the UI thread, because setText must not be called from
            // this background thread.
            gpl.post(new LicenseTextUpdater(this, gpl, licenseString));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}

package be.solririx.events.day;

import android.widget.TextView;

/**
 * Sets the loaded license text on the TextView. It runs on the UI thread because LicenseLoader
 * posts it through View.post.
 */
class LicenseTextUpdater implements Runnable {
    final LicenseLoader loader;
    final TextView view;
    final String license;

    LicenseTextUpdater(LicenseLoader loader, TextView view, String license) {
        this.loader = loader;
        this.view = view;
        this.license = license;
    }

    @Override
    public void run() {
        this.view.setText(this.license);
    }
}

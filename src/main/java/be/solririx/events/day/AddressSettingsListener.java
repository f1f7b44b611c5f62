package be.solririx.events.day;

import android.view.View;

import be.solririx.events.activities.SettingsActivity;

/**
 * This class implements the OnClickListener for the button shown when no address is set to visit
 * the address settings screen.
 *
 */
class AddressSettingsListener implements View.OnClickListener {
    /**
     * Keeps the fragment rather than its activity, so getActivity() is read when the click
     * happens.
     */
    final DistanceAwareFragment fragment;

    AddressSettingsListener(DistanceAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.start(fragment.getActivity(), 1);
    }
}

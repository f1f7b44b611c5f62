package be.solririx.events.day;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.solririx.events.LayoutIds;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;

/**
 * Fragment content for About section.
 *
 * Shows the name of the app and its current version,
 * as well as the license text loaded in the background.
 */
public class AboutFragment extends Fragment {
    /**
     * @return The about view.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the fragment layout
        View view = View.inflate(getActivity(), LayoutIds.about, null);

        // The title is the about_title format filled with the app name and version.
        final String appName = getString(StringResources.app_name);
        // And the version name
        String versionName = "";
        try {
            final PackageInfo packageInfo = getActivity()
                    .getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String appNameAndVersion = appName + " " + versionName;

        final TextView aboutView = (TextView) view.findViewById(ViewIds.title);
        final String titleText = getString(StringResources.about_title);
        // titleText must hold exactly one format placeholder for the combined name and version.
        aboutView.setText(String.format(titleText, appNameAndVersion));
        // The licence text is loaded on a worker thread, so the view is returned without waiting
        // for it.
        new Thread(new LicenseLoader(this, view)).start();
        return view;
    }
}

package be.solririx.events.day;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.EventDatabase;
import be.solririx.events.LayoutIds;
import be.solririx.events.ViewIds;

/**
 * This is an abstract fragment that provides functionality to build the UI when no address is set.
 * If you override this class, you should implement the createAddressView method (instead of onCreateView)
 * to inflate the normal resources. If an address is later set in de settings, the views will
 * be destroyed and reinitialized.
 *
 * Note that onCreateView should never be overridden!
 *
 */
public abstract class DistanceAwareFragment extends Fragment {

    /**
     * -1 until a view is built, then 0 while the address view is shown and 1 while the no-address
     * view is shown.
     */
    private int viewMode = -1;
    /**
     * Value of EventDatabase.dataVersion taken the last time onAddressSet ran; onResume compares
     * against it to detect changes.
     */
    private int shownDataVersion;
    /**
     * Assigned only in onCreateView, so switchView and onResume depend on a view having been
     * created first.
     */
    private AppPrefs addressSettings;

    protected abstract View createAddressView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState);

    /**
     * Called when the fragment is started with an address set.
     * This is called after either onActivityCreated or onResume.
     *
     * @param savedInstanceState Saved instance state
     */
    protected abstract void onAddressSet(@Nullable Bundle savedInstanceState);

    private View createNoAddressView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Log.d("distanceAware", "onCreateViewNoAddress: " + this.getClass().getSimpleName());
        viewMode = 1;
        View view = inflater.inflate(LayoutIds.address_not_set, container, false);
        Button btnSettings = (Button) view.findViewById(ViewIds.btn_settings);
        btnSettings.setOnClickListener(new AddressSettingsListener(this));
        return view;
    }

    /**
     * With the address view showing and an address still active, only onAddressSet runs again. The
     * views are rebuilt in every other case except the no-address view with the address still
     * inactive, where nothing changes.
     */
    private void switchView(@Nullable Bundle savedInstanceState) {
        Log.d("distanceAware", "switchView: " + this.getClass().getSimpleName());
        if (viewMode == 0 && this.addressSettings.isAddressActive()) {
            // Reinitialize address activated view
            onAddressSet(savedInstanceState);
            shownDataVersion = EventDatabase.dataVersion;
        } else if (viewMode != 1 || this.addressSettings.isAddressActive()) {
            // Recreate views
            ViewGroup container = (ViewGroup) this.getView();
            if (container != null) {
                container.removeAllViews();
                // onCreateView re-reads the prefs and resets viewMode, so the check below sees the
                // mode just built.
                container.addView(onCreateView( getActivity().getLayoutInflater(), container,savedInstanceState));
            }
            if (viewMode == 0) {
                // Initialize address activated view
                onAddressSet(savedInstanceState);
                shownDataVersion = EventDatabase.dataVersion;
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switchView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        Log.d("distanceAware", "onCreateView: " + this.getClass().getSimpleName());

        View view;
        // Read on every creation so the mode always matches the current settings.
        this.addressSettings = AppComponents.getInstance(getActivity()).getPrefs();
        if (this.addressSettings.isAddressActive()) {
            viewMode = 0;
            view = createAddressView(inflater, container, savedInstanceState);
        } else {
            viewMode = 1;
            view = createNoAddressView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onResume() {

        // A changed dataVersion or a flipped address state forces switchView. With no address,
        // shownDataVersion is never updated, so this may call switchView on each resume, which then
        // changes nothing.
        Log.d("solririx", "onResume: " + this.getClass().getSimpleName());

        super.onResume();

        //Check if the settings have changed & recreate views if necessary
        if (shownDataVersion != EventDatabase.dataVersion) {
            switchView(null);
        } else {
            if ( viewMode == 0 && !this.addressSettings.isAddressActive()) {
                switchView(null);
            } else if ( viewMode == 1 && this.addressSettings.isAddressActive()) {
                switchView(null);
            }
        }

    }

}

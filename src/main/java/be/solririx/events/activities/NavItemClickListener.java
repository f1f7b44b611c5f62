package be.solririx.events.activities;

import android.view.View;
import android.widget.AdapterView;

class NavItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The position is forwarded as is, so it must match the tab index that
     * StartActivity.onTabRequested expects.
     */
    final StartActivity activity;

    NavItemClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Marks the tapped row as selected before the activity switches to the requested tab.
        view.setSelected(true);
        this.activity.onTabRequested(position);
    }
}

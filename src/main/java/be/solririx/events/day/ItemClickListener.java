package be.solririx.events.day;

import android.view.View;
import android.widget.AdapterView;

/**
 * An OnItemClickListener that simply forwards to a listener method of its host.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final DistanceAwareListFragment fragment;

    ItemClickListener(DistanceAwareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The id comes from DistanceItemAdapter.getItemId, which is the fragment's own getItemId.
        fragment.onItemClick(view, position, id);
    }
}

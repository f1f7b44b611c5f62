/*
 * Untyped ArrayAdapter that passes all item-specific work to its DistanceAwareListFragment. Row
 * ids come from getItemId(Object), new views come from createItemView only when nothing is
 * recycled, and bindItemView fills the view on every call.
 */
package be.solririx.events.day;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An adapter that lets its list fragment create and bind the item views.
 */
class DistanceItemAdapter extends ArrayAdapter {

    final DistanceAwareListFragment fragment;

    DistanceItemAdapter(DistanceAwareListFragment fragment,
                        Context context,
                        int resource,
                        List objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        // The fragment's id becomes the id argument that ItemClickListener passes on to
        // onItemClick.
        return fragment.getItemId(getItem(position));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = fragment.createItemView(position);
        }
        Object event = getItem(position);
        fragment.bindItemView(convertView, position, event);
        return convertView;
    }
}

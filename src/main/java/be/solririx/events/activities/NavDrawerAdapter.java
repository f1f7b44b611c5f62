/*
 * Supplies the navigation drawer rows for an array of TabInfo items, drawing each row from the
 * item's title and icon. A row layout is inflated and text-scaled only when no recycled view is
 * passed in, and a recycled row is refilled in place. It relies on StartActivity for the host
 * context and the layout inflater.
 */
package be.solririx.events.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.solririx.events.LayoutIds;
import be.solririx.events.TabInfo;
import be.solririx.events.TextScaler;
import be.solririx.events.ViewIds;

class NavDrawerAdapter extends ArrayAdapter {
    final StartActivity activity;

    /**
     * The host activity is used as the ArrayAdapter context, and android.R.id.text1 names the
     * TextView inside the row layout that the base class would fill.
     */
    public NavDrawerAdapter(StartActivity activity, TabInfo[] items) {
        super(activity.getHostActivity(),
                LayoutIds.list_item_nav_drawer,
                android.R.id.text1,
                items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (null == view) {
            view = activity.getLayoutInflater().inflate(LayoutIds.list_item_nav_drawer, parent, false);
            // Scaling happens once, when the row is created, so a recycled row is not scaled a
            // second time.
            TextScaler.scaleText(this.activity, view);
        }

        TabInfo navItem = (TabInfo) getItem(position);
        TextView nt = (TextView) view.findViewById(android.R.id.text1);
        nt.setText(navItem.getTitle());

        // An icon of 0 means no icon. The image is cleared explicitly because a recycled row may
        // still hold another item's icon.
        if (navItem.getIcon() != 0) {
            ((ImageView) view.findViewById(ViewIds.image)).setImageResource(navItem.getIcon());
        } else {
            ((ImageView) view.findViewById(ViewIds.image)).setImageBitmap(null);
        }
        return view;
    }
}

// Stand-in for the design library's TabLayout.Tab (shrunk name by): one tab of a TabLayout.
package android.support.design.widget;

import android.widget.TextView;

public class by {
    final TextView view;
    int position;

    by(TextView view, int position) {
        this.view = view;
        this.position = position;
    }

    /** The tab's position in its TabLayout. */
    public int c() {
        return position;
    }
}

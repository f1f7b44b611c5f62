// Stand-in for the design library's TabLayout.Tab (shrunk name by): one tab of a TabLayout.
package android.support.design.widget;

import android.widget.TextView;

public class by {
    final TabLayout parent;
    final TextView view;
    int position;

    by(TabLayout parent, TextView view, int position) {
        this.parent = parent;
        this.view = view;
        this.position = position;
    }

    /** The tab's position in its TabLayout. */
    public int c() {
        return position;
    }

    /** The text the tab shows. */
    public CharSequence getText() {
        return view.getText();
    }

    public boolean isSelected() {
        return parent.getSelectedTabPosition() == position;
    }

    /** Selects this tab, as a click on it does. */
    public void select() {
        parent.selectTab(this, true);
    }
}

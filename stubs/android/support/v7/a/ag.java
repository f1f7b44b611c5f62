// Stand-in for appcompat's AppCompatActivity (shrunk name ag): a FragmentActivity whose action bar is a Toolbar from its layout.
package android.support.v7.a;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ah;
import android.support.v7.widget.Toolbar;

public class ag extends FragmentActivity {
    private a actionBar;

    /** Makes the toolbar this activity's action bar (the theme must have no window action bar). */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
        actionBar = null;
    }

    /** The action bar, or null when the activity has none. */
    public a g() {
        ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != bar) {
            actionBar = new a(bar);
        }
        return actionBar;
    }

    /** The manager of this activity's support fragments. */
    public ah f() {
        return getSupportFragmentManager();
    }
}

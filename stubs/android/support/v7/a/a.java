// Stand-in for appcompat's ActionBar (shrunk name a): a thin wrapper over the framework ActionBar the toolbar provides.
package android.support.v7.a;

import android.app.ActionBar;

public class a {
    final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Sets the title from a string resource. */
    public void a(int resId) {
        bar.setTitle(resId);
    }

    /** Sets the subtitle; null removes it. */
    public void b(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    /** Shows home as an "up" affordance. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Shows or hides the up button. */
    public void b(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    /** Makes the home button clickable. */
    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}

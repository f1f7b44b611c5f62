// Stand-in for appcompat's ActionBar: a thin wrapper over the framework ActionBar the toolbar provides.
package android.support.v7.app;

/**
 * A concrete wrapper here; appcompat's ActionBar is abstract, implemented by its own bar classes.
 */
public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the title. */
    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    /** Sets the title from a string resource. */
    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    /** Sets the subtitle; null removes it. */
    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    /** Shows or hides home as an "up" affordance. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Makes the home button clickable. */
    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}

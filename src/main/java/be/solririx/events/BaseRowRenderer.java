/*
 * Default event row renderer whose hooks do nothing: it gives no drawable, takes no action on
 * selection, binds nothing, and isMatch never matches, so a subclass overrides just the hooks it
 * needs.
 */
package be.solririx.events;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;

import be.solririx.events.day.EventDetailsFragment;
import be.solririx.events.model.Event;

public class BaseRowRenderer {
    protected Context context;
    public BaseRowRenderer(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(Event item) {
        return null;
    }

    public void onItemSelected(Activity activity, Event event) {

    }

    public void bindView(EventDetailsFragment eventDetailsFragment, View view, Event item) {
    }

    public boolean isMatch(Event item, Cursor c, String icon, String resourceType) {
        return false;
    }
}

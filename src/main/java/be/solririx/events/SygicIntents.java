/*
 * Puts an event's coordinates into a com.sygic.aura coordinate URI ending in drive and returns it
 * as an ACTION_VIEW intent, which the caller still has to start.
 */
package be.solririx.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import be.solririx.events.model.Event;

public class SygicIntents {

	public static Intent getSygicIntent(Context ctx, Event ev) {
		// Format: lon|lat
		String uri = "com.sygic.aura://coordinate|" + ev.longitude + "|" + ev.latitude +
				"|drive";

		return new Intent(Intent.ACTION_VIEW,
				  Uri.parse(uri));
	}
}

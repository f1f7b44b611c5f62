package be.solririx.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import be.solririx.events.model.Event;

public class WazeIntents {

	/**
	 * Returns null if UTF-8 is unsupported. The GeoAddress column must be non-null, or
	 * URLEncoder.encode throws NullPointerException.
	 */
	public static Intent getWazeIntent(final Context ctx, final Event ev) {
		Intent result = null;
		try {
			// This will ignore lat/lon, and search for the street address instead
			String uri = "waze://?q=" + URLEncoder.encode(ev.getColumn("GeoAddress"), "UTF-8");
			result = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

}

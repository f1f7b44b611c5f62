/*
 * Groups two helpers for map screens. One returns the Google Play services licence text. The other
 * two open MapOverviewActivity for either a whole day or one event, told apart only by the extra
 * they put in the intent.
 */
package be.solririx.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.joda.time.DateTime;

import be.solririx.events.activities.MapOverviewActivity;

/**
 * The licence text of the map services, and the map screens that need them.
 */
public class LicenseProvider {

    /** The open-source licence text of Google Play services, "" when there is none. */
    public static String getLicenseText(Context context) {
        String text = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
        // A null from Play services becomes "", so callers can show the result without a null
        // check.
        return text == null ? "" : text;
    }

    /** The map of all events of a day. */
    public static void showDayOnMap(Activity activity, DateTime day) {
        Intent intent = new Intent(activity, MapOverviewActivity.class);
        // The DateTime goes in as a Serializable under "day", so the map screen must read it with
        // getSerializableExtra("day").
        intent.putExtra("day", day);
        activity.startActivity(intent);
    }

    /** The map of one event. */
    public static void showEventOnMap(Activity activity, long eventId) {
        Intent intent = new Intent(activity, MapOverviewActivity.class);
        // The id goes in as a long under "event"; this intent has no "day" extra, and the previous
        // method's intent has no "event" extra.
        intent.putExtra("event", eventId);
        activity.startActivity(intent);
    }
}

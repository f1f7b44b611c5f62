/*
 * Gives code one place to read drawable resource ids: each public constant holds the value of the
 * R.drawable field with the same name, so DrawableRes.circle and R.drawable.circle yield the same
 * id. The class keeps no state and has no behaviour beyond these constants.
 */
package be.solririx.events;

/**
 * Re-exports the R.drawable ids the app sets from code under the same names.
 */
public final class DrawableRes {

    /**
     * Each value is read from R, so deleting or renaming a drawable breaks compilation on its line
     * here, not only at the places that use it.
     */
    public static final int background_holo_light = R.drawable.background_holo_light;
    public static final int circle = R.drawable.circle;
    /**
     * circle_today is its own id, not derived from circle; the same holds for every _today and
     * _with_ripple variant below.
     */
    public static final int circle_today = R.drawable.circle_today;
    public static final int circle_with_ripple = R.drawable.circle_with_ripple;
    public static final int circle_with_ripple_today = R.drawable.circle_with_ripple_today;
    public static final int ic_warning_amber_24dp = R.drawable.ic_warning_amber_24dp;
    public static final int icon_address = R.drawable.icon_address;
    public static final int icon_browser = R.drawable.icon_browser;
    public static final int icon_car = R.drawable.icon_car;
    public static final int icon_date = R.drawable.icon_date;
    public static final int icon_distance = R.drawable.icon_distance;
    public static final int icon_donate = R.drawable.icon_donate;
    public static final int icon_email = R.drawable.icon_email;
    public static final int icon_forum = R.drawable.icon_forum;
    public static final int icon_funfactor = R.drawable.icon_funfactor;
    public static final int icon_info = R.drawable.icon_info;
    public static final int icon_review = R.drawable.icon_review;
    public static final int icon_search = R.drawable.icon_search;
    public static final int icon_settings = R.drawable.icon_settings;
    public static final int icon_sync = R.drawable.icon_sync;
    public static final int icon_thumbs_down = R.drawable.icon_thumbs_down;
    public static final int icon_time = R.drawable.icon_time;
    public static final int icon_voucher = R.drawable.icon_voucher;
    public static final int icon_world = R.drawable.icon_world;
    /**
     * pin and pin_home are two separate drawables; nothing here links one to the other.
     */
    public static final int pin = R.drawable.pin;
    public static final int pin_home = R.drawable.pin_home;
}

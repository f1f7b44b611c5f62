/*
 * Wraps the private "main" SharedPreferences file with typed getters and setters for location,
 * display, sync and ad-timing settings. getInstance builds a new wrapper on every call. The ad
 * flags and the cached request-day count are static, so they last for the process and are shared
 * by every instance. Each day count is the whole number of days between now and a stored
 * millisecond timestamp. installDate is written the first time it is read while unset.
 */
package be.solririx.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.Date;

public final class AppPrefs {
    /**
     * -1 means not yet computed. Once it is set, it is never recomputed in this process, so later
     * writes to adReqDate don't change what getDaysSinceAdRequest returns.
     */
    private static int cachedAdReqDays = -1;
    private final SharedPreferences prefs;
    /**
     * Each flag lets its matching mark method write only once per process.
     */
    private static boolean adShown = false;
    private static boolean adRequestSent = false;

    private AppPrefs(final Context context) {
        prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(final Context context) {
        return new AppPrefs(context);
    }

    public int getDaysSinceAdShown() {
        int result = 0;
        final long installDate = prefs.getLong("adDate", 0);
        // No ad has been recorded yet, so this counts from install instead, which may also record
        // installDate on first use.
        if (installDate == 0) {
            result = getDaysSinceInstall();
        } else {
            final Date dtNow = new Date();
            // Integer division truncates: 47 hours gives 1.
            result = (int) ((dtNow.getTime() - installDate) / DateUtils.DAY_IN_MILLIS);
        }
        return result;
    }

    public int getDaysSinceAdRequest() {
        int result = 0;
        if (cachedAdReqDays != -1) {
            result = cachedAdReqDays;
        } else {
            final long adReqDate = prefs.getLong("adReqDate", 0);
            // A request that was never stored counts as 0 days, and that 0 is cached for the rest
            // of the process.
            if (adReqDate == 0) {
                cachedAdReqDays = 0;
                result = 0;
            } else {
                final Date dtNow = new Date();
                cachedAdReqDays = (int) ((dtNow.getTime() - adReqDate) / DateUtils.DAY_IN_MILLIS);
                result = cachedAdReqDays;
            }
        }
        return result;
    }


    public int getDaysSinceInstall() {
        int result = 0;
        final long installDate = prefs.getLong("installDate", 0);
        // The first read stores the current time and reports 0. Later reads count from then, so 25
        // hours later gives 1.
        if (installDate == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            Date dtNow = new Date();
            editor.putLong("installDate", dtNow.getTime());
            editor.apply();
            result = 0;
        } else {
            final Date dtNow = new Date();
            result = (int) ((dtNow.getTime() - installDate) / DateUtils.DAY_IN_MILLIS);
        }
        return result;
    }


    public void markAdShown() {
        // Only the first call in a process writes adDate. Later calls keep that first timestamp.
        if (!adShown) {
            adShown = true;
            final SharedPreferences.Editor editor = prefs.edit();
            Date dtNow = new Date();
            editor.putLong("adDate", dtNow.getTime());
            editor.apply();
        }
    }


    public void markAdRequested() {
        if (!adRequestSent) {
            // The count is read and cached before adReqDate is overwritten. For the rest of the
            // process, getDaysSinceAdRequest keeps giving the days since the previous request, not
            // 0.
            getDaysSinceAdRequest();
            adRequestSent = true;
            final SharedPreferences.Editor editor = prefs.edit();
            Date dtNow = new Date();
            editor.putLong("adReqDate", dtNow.getTime());
            editor.apply();
        }
    }

    public void setCountry(final String country) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("country", country);
        editor.apply();
    }

    public String getCountry() {
        return prefs.getString("country", "");
    }

    public String getStreet() {
        return prefs.getString("street", "");
    }

    public String getCity() {
        return prefs.getString("city", "");
    }


    public void setLatitude(final float latitude) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("lat", latitude);
        editor.apply();
    }

    public float getLatitude() {
        return prefs.getFloat("lat", 0f);
    }

    public int getMaxTravelDistance() {
        // The distance is kept as a string. A value that doesn't parse, such as "abc", falls back
        // to 50.
        final String strDistance = prefs.getString("maxTravelDistance", "50");
        int result = 50;
        try {
            result = Integer.parseInt(strDistance);
        } catch (Exception e) {
            result = 50;
        }
        return result;
    }

    public void setLongitude(final float longitude) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("lng", longitude);
        editor.apply();
    }

    public float getLongitude() {
        return prefs.getFloat("lng", 0f);
    }

    public int getVersion() {
        int result = prefs.getInt("v", -1);
        // With no stored version, the result is 3 while still on install day (including a first
        // run, which records installDate here) and 1 after that.
        if (result == -1) {
            if (getDaysSinceInstall() > 0)
                result = 1;
            else
                result = 3;
        }
        return result;
    }

    public void setVersion(final int version) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("v", version);
        editor.apply();
    }

    public boolean isAddressActive() {
        return prefs.getBoolean("addressActive", false);
    }

    /**
     * Only ever writes true.
     */
    public void setAddressActive() {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("addressActive", true);
        editor.apply();
    }

    public boolean isOnlyWifi() {
        return prefs.getBoolean("onlyWifi", false);
    }

    public boolean isSyncAuto() {
        return prefs.getBoolean("sync_auto", true);
    }

    public void setLastUpdate(final Date dtUpdate) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dtUpdate", dtUpdate.getTime());
        editor.apply();
    }

    public void setLastTry(final Date dtTry) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dtTry", dtTry.getTime());
        editor.apply();
    }

    public Date getLastUpdate() {
        // When no update is stored, this yields the epoch, Date(0).
        return new Date(prefs.getLong("dtUpdate", 0));
    }

    public void setNextRemoteConfig(final Date dtValue) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("nextRemoteConfig", dtValue.getTime());
        editor.apply();
    }

    public String getLanguage() {
        return prefs.getString("language", "default");
    }

    public String getEventFieldTop() {
        return prefs.getString("eventFieldTop", "City");
    }

    public String getEventFieldLeft() {
        return prefs.getString("eventFieldLeft", "Name");
    }

    public String getEventFieldRight() {
        return prefs.getString("eventFieldRight", "");
    }

    public String getEventFieldTopRight() {
        final String res = prefs.getString("eventFieldTopRight", "EFF");
        // A stored empty string is treated like a missing value, so both give "EFF".
        if ("".equals(res))
            return "EFF";
        else
            return res;
    }

    public boolean[] getSyncDays() {
        // Index 0 to 6 reads sync_day_0 to sync_day_6. Only index 5 defaults to true.
        return new boolean[]{
                prefs.getBoolean("sync_day_0", false),
                prefs.getBoolean("sync_day_1", false),
                prefs.getBoolean("sync_day_2", false),
                prefs.getBoolean("sync_day_3", false),
                prefs.getBoolean("sync_day_4", false),
                prefs.getBoolean("sync_day_5", true),
                prefs.getBoolean("sync_day_6", false)
        };
    }

    public boolean isTextLarge() {
        return prefs.getBoolean("textLarge", false);
    }

    public int getStartTabIndex() {
        final String tab = getStartTab();
        int index = 0;
        // "agenda" maps to 0, "near" to 1 and "all" to 2. Any other value also falls back to 0.
        if (!("agenda".equals(tab))) {
            if ("near".equals(tab)) {
                index = 1;
            } else if ("all".equals(tab)) {
                index = 2;
            }
        }
        return index;
    }

    public String getStartTab() {
        return prefs.getString("startTab", "agenda");
    }

}

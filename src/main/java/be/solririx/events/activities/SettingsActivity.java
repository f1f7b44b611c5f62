package be.solririx.events.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import be.solririx.events.AnalyticsTracker;
import be.solririx.events.AppComponents;
import be.solririx.events.AppPrefs;
import be.solririx.events.AppUtils;
import be.solririx.events.ArrayResources;
import be.solririx.events.EventDatabase;
import be.solririx.events.GeocodeResult;
import be.solririx.events.GeocodeTask;
import be.solririx.events.StringResources;
import be.solririx.events.XmlResources;
import be.solririx.events.model.EventDay;
import be.solririx.events.distance.DistanceService;

import java.util.ArrayList;

/**
 * Settings screen backed by the "main" shared preferences. It keeps preference summaries in step
 * with stored or newly chosen values.
 */
public class SettingsActivity extends PreferenceActivity {
    CheckBoxPreference addressPref;
    private final Preference.OnPreferenceChangeListener locationChangeListener = new SummaryPreferenceListener(this);

    private final Preference.OnPreferenceChangeListener settingsChangeListener =
            new SettingsPreferenceListener(this);

    CheckBoxPreference syncAutoPref;
    final ArrayList<CheckBoxPreference> syncDayPrefs = new ArrayList<CheckBoxPreference>();

    private final Preference.OnPreferenceChangeListener syncDayListener = new ExclusivePreferenceListener(this);

    /**
     * Geocodes the stored street, city and country, then refreshes distances and calls
     * EventDatabase.bumpDataVersion.
     */
    final void syncData() {
        GeocodeTask gt = new GeocodeSettingsTask(this);
        AppComponents component = AppComponents.getInstance(this);
        AppPrefs appPrefs = component.getPrefs();
        gt.execute(new GeocodeResult(appPrefs.getStreet(),
                appPrefs.getCity(),
                appPrefs.getCountry()));

        DistanceService.refresh(getApplication());

        EventDatabase.bumpDataVersion();
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The key must exist in eventprefs, or findPreference returns null. An unset value shows as an
     * empty summary.
     */
    private void updateSummary(String preferenceKey) {
        Preference pref = findPreference(preferenceKey);
        pref.setSummary(getPreferenceManager().getSharedPreferences()
                .getString(preferenceKey, ""));
    }

    private void updateSummaryFromResources(String preferenceKey, int valuesResId, int labelsResId) {
        updateSummaryForValue(preferenceKey,
                getPreferenceManager().getSharedPreferences()
                        .getString(preferenceKey, ""), valuesResId, labelsResId);
    }

    /**
     * The values and labels arrays must be parallel, so labels[i] names values[i]. If nothing
     * matches, the summary is left unchanged. The value is passed in because change listeners run
     * before the new value is stored.
     */
    final void updateSummaryForValue(String preferenceKey, String value, int valuesResId, int labelsResId) {
        Preference pref = findPreference(preferenceKey);
        String[] values = getResources().getStringArray(valuesResId);
        String[] labels = getResources().getStringArray(labelsResId);

        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                pref.setSummary(labels[i]);
                break;
            }
        }
    }

    private void initSummaries() {
        updateSummary("street");
        updateSummary("city");
        updateSummary("country");
        updateSummary("maxTravelDistance");
        initStartTabSummary();
        initEventFieldSummaries();
        initLanguageSummary();
    }


    final void updateStartTabSummary(String value) {
        updateSummaryForValue("startTab", value, ArrayResources.startTabValues, ArrayResources.startTabNames);
    }

    private void initStartTabSummary() {
        updateSummaryFromResources("startTab", ArrayResources.startTabValues, ArrayResources.startTabNames);
    }

    final void updateLanguageSummary(String value) {
        updateSummaryForValue("language", value, ArrayResources.pref_langauge_values, ArrayResources.pref_language_labels);
    }

    private void initLanguageSummary() {
        updateSummaryFromResources("language", ArrayResources.pref_langauge_values, ArrayResources.pref_language_labels);
    }

    private void initEventFieldSummaries() {
        updateSummaryFromResources("eventFieldTop", ArrayResources.eventItem_values, ArrayResources.eventItem_labels);
        updateSummaryFromResources("eventFieldLeft", ArrayResources.eventItem_values, ArrayResources.eventItem_labels);
        updateSummaryFromResources("eventFieldRight", ArrayResources.eventItem_values, ArrayResources.eventItem_labels);
        updateSummaryFromResources("eventFieldTopRight", ArrayResources.eventItem_values, ArrayResources.eventItem_labels);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 with RESULT_OK turns the address checkbox on. Other codes go to the
            // superclass.
            case 0:
                if (resultCode == RESULT_OK) {
                    addressPref.setChecked(true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and inflation to take effect. This applies
        // only below Honeycomb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Black);
        }
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        setTitle(StringResources.app_name);

        EventDay.clearCache();

        // This must come before addPreferencesFromResource, so the preferences read and write the
        // "main" file. The summary helpers read that same file.
        getPreferenceManager().setSharedPreferencesName("main");
        addPreferencesFromResource(XmlResources.eventprefs);

        findPreference("street").setOnPreferenceChangeListener(locationChangeListener);
        findPreference("city").setOnPreferenceChangeListener(locationChangeListener);
        findPreference("country").setOnPreferenceChangeListener(locationChangeListener);
        findPreference("maxTravelDistance").setOnPreferenceChangeListener(settingsChangeListener);
        findPreference("language").setOnPreferenceChangeListener(settingsChangeListener);
        findPreference("eventFieldTop").setOnPreferenceChangeListener(settingsChangeListener);
        findPreference("eventFieldLeft").setOnPreferenceChangeListener(settingsChangeListener);
        findPreference("eventFieldRight").setOnPreferenceChangeListener(settingsChangeListener);
        findPreference("eventFieldTopRight").setOnPreferenceChangeListener(settingsChangeListener);
        findPreference("startTab").setOnPreferenceChangeListener(settingsChangeListener);



        addressPref = (CheckBoxPreference) findPreference("addressActive");
        addressPref.setOnPreferenceClickListener(new ConfirmPreferenceListener(this));


        syncAutoPref = (CheckBoxPreference) findPreference("sync_auto");

        // Keys sync_day_0 to sync_day_6 must exist as checkbox preferences, or the cast or setting
        // the listener fails. All seven share one listener.
        for( int i = 0; i < 7; i++) {
            syncDayPrefs.add((CheckBoxPreference) findPreference("sync_day_" + i));
        }
        for (CheckBoxPreference preference : syncDayPrefs) {
            preference.setOnPreferenceChangeListener(syncDayListener);
        }

        // This runs after inflation so every key is present. Summaries show stored values until a
        // listener updates them.
        initSummaries();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.initialize(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.onActivityStop(this);
    }
}

/*
 * Re-exposes R.array resource ids as int constants under this class, each with the same name as
 * its R.array field.
 */
package be.solririx.events;

public final class ArrayResources {

    public static final int distanceList = R.array.distanceList;
    public static final int eventItem_labels = R.array.eventItem_labels;
    public static final int eventItem_values = R.array.eventItem_values;
    public static final int pref_langauge_values = R.array.pref_langauge_values;
    public static final int pref_language_labels = R.array.pref_language_labels;
    public static final int startTabNames = R.array.startTabNames;
    public static final int startTabValues = R.array.startTabValues;
}

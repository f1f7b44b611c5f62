package be.solririx.events;

/**
 * Re-exports the app's R.attr theme attributes under the same names, to be resolved through the
 * theme.
 */
public final class AttrIds {

    public static final int colorAccent = R.attr.colorAccent;
    public static final int colorPrimary = R.attr.colorPrimary;
}

/*
 * Holds two int constants, ad_config and gtm_analytics, with adjacent values.
 */
package be.solririx.events;

/**
 * Generated resource identifiers.
 */
public final class RawIds {

    public static final int ad_config = 2131099648;

    public static final int gtm_analytics = 2131099649;
}

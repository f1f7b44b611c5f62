/*
 * Holds the thanks toast's string id, so donate code can name it without importing the events R
 * class.
 */
package be.solririx.donate;

import be.solririx.events.R;

/**
 * Re-exports the R.string ids the donation module shows under the same names.
 */
public final class Strings {

    public static final int donate_toast_thanks = R.string.donate_toast_thanks;
}

/*
 * Assigns four named constants consecutive int values, 2131689472 through 2131689475, in name
 * order.
 */
package be.solririx.events;

/**
 * Generated resource identifiers.
 */
public final class MenuIds {

    public static final int daymenu = 2131689472;
    public static final int eventmenu = 2131689473;
    public static final int menu = 2131689474;
    public static final int menu_voucher = 2131689475;

}

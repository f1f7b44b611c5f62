/*
 * Holds two int IDs that are assigned in a static block, so neither one is a compile-time
 * constant.
 */
package be.solririx.events;

public final class XmlResources {

  public static final int analytics;
  public static final int eventprefs;

  static {
    analytics = 2131034112;
    eventprefs = 2131034113;
  }

}

/*
 * Constants for the donation products' images, so code in the donate package can name them without
 * importing the events R class.
 */
package be.solririx.donate;

import be.solririx.events.R;

/**
 * Re-exports the R.drawable ids of the donation products under the same names.
 */
public final class DrawableIds {

    public static final int duvel = R.drawable.duvel;
    public static final int jupke = R.drawable.jupke;
    public static final int water = R.drawable.water;
    public static final int westmalletripel = R.drawable.westmalletripel;
    public static final int westvleteren = R.drawable.westvleteren;
}

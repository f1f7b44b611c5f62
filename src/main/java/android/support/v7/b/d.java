/*
 * Groups named int constants, with no methods beyond an empty constructor, so other code can refer
 * to these values by name. Every value here begins with 0x7f0d, while every value in class g
 * begins with 0x7f0e, so no number is shared between the two classes. Most names come in pairs
 * that differ only by a _dark or _light suffix, and a few entries stand alone.
 */
package android.support.v7.b;

/**
 * Declared final with only static members, so it can't be subclassed and an instance carries no
 * state; the fields are read through the class name.
 */
public final class d
{
    /**
     * Each field is a compile-time constant, so javac copies its value into any class that reads
     * it; after changing a value here, every reader must be recompiled or it keeps the old number.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0d007d;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0d007e;
    public static final int abc_color_highlight_material = 0x7f0d007f;
    /**
     * Numeric order doesn't follow declaration order: this entry holds the smallest value,
     * 0x7f0d0000, though it sits between 0x7f0d007f and 0x7f0d0080, so no code should assume
     * values rise along the list.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0d0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0d0080;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0d0081;
    public static final int abc_primary_text_material_dark = 0x7f0d0082;
    public static final int abc_primary_text_material_light = 0x7f0d0083;
    public static final int abc_search_url_text = 0x7f0d0084;
    public static final int abc_search_url_text_normal = 0x7f0d0001;
    public static final int abc_search_url_text_pressed = 0x7f0d0002;
    public static final int abc_search_url_text_selected = 0x7f0d0003;
    public static final int abc_secondary_text_material_dark = 0x7f0d0085;
    public static final int abc_secondary_text_material_light = 0x7f0d0086;
    public static final int accent_material_dark = 0x7f0d0005;
    public static final int accent_material_light = 0x7f0d0006;
    public static final int background_floating_material_dark = 0x7f0d0007;
    public static final int background_floating_material_light = 0x7f0d0008;
    public static final int background_material_dark = 0x7f0d000a;
    public static final int background_material_light = 0x7f0d000b;
    public static final int bright_foreground_disabled_material_dark = 0x7f0d0013;
    public static final int bright_foreground_disabled_material_light = 0x7f0d0014;
    public static final int bright_foreground_inverse_material_dark = 0x7f0d0015;
    public static final int bright_foreground_inverse_material_light = 0x7f0d0016;
    public static final int bright_foreground_material_dark = 0x7f0d0017;
    public static final int bright_foreground_material_light = 0x7f0d0018;
    public static final int button_material_dark = 0x7f0d001a;
    public static final int button_material_light = 0x7f0d001b;
    public static final int dim_foreground_disabled_material_dark = 0x7f0d003a;
    public static final int dim_foreground_disabled_material_light = 0x7f0d003b;
    public static final int dim_foreground_material_dark = 0x7f0d003c;
    public static final int dim_foreground_material_light = 0x7f0d003d;
    public static final int foreground_material_dark = 0x7f0d003e;
    public static final int foreground_material_light = 0x7f0d003f;
    public static final int highlighted_text_material_dark = 0x7f0d0040;
    public static final int highlighted_text_material_light = 0x7f0d0041;
    public static final int hint_foreground_material_dark = 0x7f0d0042;
    public static final int hint_foreground_material_light = 0x7f0d0043;
    /**
     * The numbering has gaps, for example 0x7f0d0052 is followed by 0x7f0d0055, so the values
     * can't be treated as a dense range to loop over.
     */
    public static final int material_blue_grey_800 = 0x7f0d0050;
    public static final int material_blue_grey_900 = 0x7f0d0051;
    public static final int material_blue_grey_950 = 0x7f0d0052;
    public static final int material_deep_teal_200 = 0x7f0d0055;
    public static final int material_deep_teal_500 = 0x7f0d0056;
    public static final int material_grey_100 = 0x7f0d0058;
    public static final int material_grey_300 = 0x7f0d0059;
    public static final int material_grey_50 = 0x7f0d005a;
    public static final int material_grey_600 = 0x7f0d005b;
    public static final int material_grey_800 = 0x7f0d005c;
    public static final int material_grey_850 = 0x7f0d005d;
    public static final int material_grey_900 = 0x7f0d005e;
    public static final int primary_dark_material_dark = 0x7f0d0066;
    public static final int primary_dark_material_light = 0x7f0d0067;
    public static final int primary_material_dark = 0x7f0d0068;
    public static final int primary_material_light = 0x7f0d0069;
    public static final int primary_text_default_material_dark = 0x7f0d006a;
    public static final int primary_text_default_material_light = 0x7f0d006b;
    public static final int primary_text_disabled_material_dark = 0x7f0d006c;
    public static final int primary_text_disabled_material_light = 0x7f0d006d;
    public static final int ripple_material_dark = 0x7f0d006e;
    public static final int ripple_material_light = 0x7f0d006f;
    public static final int secondary_text_default_material_dark = 0x7f0d0073;
    public static final int secondary_text_default_material_light = 0x7f0d0074;
    public static final int secondary_text_disabled_material_dark = 0x7f0d0075;
    public static final int secondary_text_disabled_material_light = 0x7f0d0076;
    public static final int switch_thumb_disabled_material_dark = 0x7f0d0077;
    public static final int switch_thumb_disabled_material_light = 0x7f0d0078;
    /**
     * These two values, 0x7f0d008b and 0x7f0d008c, are the highest in the class yet sit amid
     * entries near 0x7f0d0077, again showing the list is ordered by name rather than by value.
     */
    public static final int switch_thumb_material_dark = 0x7f0d008b;
    public static final int switch_thumb_material_light = 0x7f0d008c;
    public static final int switch_thumb_normal_material_dark = 0x7f0d0079;
    public static final int switch_thumb_normal_material_light = 0x7f0d007a;

    /**
     * Public no-argument constructor with an empty body; creating an instance is allowed but gives
     * nothing the static fields don't.
     */
    public d()
    {
    }
}

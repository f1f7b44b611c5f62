/*
 * Mirrors R.color resource ids as public static final int constants, one per color, each named
 * exactly like its R.color field. The values are resource ids, not ARGB colors, so a caller must
 * resolve them through Resources or ContextCompat before drawing. Many names come in _dark and
 * _light pairs, and each member of a pair is a separate id.
 */
package be.solririx.events;

public final class ColorResources {

    public static final int abc_background_cache_hint_selector_material_dark = R.color.abc_background_cache_hint_selector_material_dark;
    public static final int abc_background_cache_hint_selector_material_light = R.color.abc_background_cache_hint_selector_material_light;
    public static final int abc_color_highlight_material = R.color.abc_color_highlight_material;
    public static final int abc_input_method_navigation_guard = R.color.abc_input_method_navigation_guard;
    public static final int abc_primary_text_disable_only_material_dark = R.color.abc_primary_text_disable_only_material_dark;
    public static final int abc_primary_text_disable_only_material_light = R.color.abc_primary_text_disable_only_material_light;
    public static final int abc_primary_text_material_dark = R.color.abc_primary_text_material_dark;
    public static final int abc_primary_text_material_light = R.color.abc_primary_text_material_light;
    public static final int abc_search_url_text = R.color.abc_search_url_text;
    public static final int abc_search_url_text_normal = R.color.abc_search_url_text_normal;
    public static final int abc_search_url_text_pressed = R.color.abc_search_url_text_pressed;
    public static final int abc_search_url_text_selected = R.color.abc_search_url_text_selected;
    public static final int abc_secondary_text_material_dark = R.color.abc_secondary_text_material_dark;
    public static final int abc_secondary_text_material_light = R.color.abc_secondary_text_material_light;
    public static final int accent = R.color.accent;
    public static final int accent_material_dark = R.color.accent_material_dark;
    public static final int accent_material_light = R.color.accent_material_light;
    public static final int background_floating_material_dark = R.color.background_floating_material_dark;
    public static final int background_floating_material_light = R.color.background_floating_material_light;
    public static final int background_half_alpha = R.color.background_half_alpha;
    public static final int background_material_dark = R.color.background_material_dark;
    public static final int background_material_light = R.color.background_material_light;
    /**
     * bg_1 to bg_7 form a numbered run of seven separate ids with no array linking them, so code
     * that picks one by number must map each number to its own constant.
     */
    public static final int bg_1 = R.color.bg_1;
    public static final int bg_2 = R.color.bg_2;
    public static final int bg_3 = R.color.bg_3;
    public static final int bg_4 = R.color.bg_4;
    public static final int bg_5 = R.color.bg_5;
    public static final int bg_6 = R.color.bg_6;
    public static final int bg_7 = R.color.bg_7;
    public static final int bright_foreground_disabled_material_dark = R.color.bright_foreground_disabled_material_dark;
    public static final int bright_foreground_disabled_material_light = R.color.bright_foreground_disabled_material_light;
    public static final int bright_foreground_inverse_material_dark = R.color.bright_foreground_inverse_material_dark;
    public static final int bright_foreground_inverse_material_light = R.color.bright_foreground_inverse_material_light;
    public static final int bright_foreground_material_dark = R.color.bright_foreground_material_dark;
    public static final int bright_foreground_material_light = R.color.bright_foreground_material_light;
    public static final int button = R.color.button;
    public static final int button_material_dark = R.color.button_material_dark;
    public static final int button_material_light = R.color.button_material_light;
    /**
     * Each button-text group below has a base id plus _default, _disabled, _focused and _pressed
     * ids, in both dark and light forms, and each of these is its own constant.
     */
    public static final int common_google_signin_btn_text_dark = R.color.common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_default = R.color.common_google_signin_btn_text_dark_default;
    public static final int common_google_signin_btn_text_dark_disabled = R.color.common_google_signin_btn_text_dark_disabled;
    public static final int common_google_signin_btn_text_dark_focused = R.color.common_google_signin_btn_text_dark_focused;
    public static final int common_google_signin_btn_text_dark_pressed = R.color.common_google_signin_btn_text_dark_pressed;
    public static final int common_google_signin_btn_text_light = R.color.common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_default = R.color.common_google_signin_btn_text_light_default;
    public static final int common_google_signin_btn_text_light_disabled = R.color.common_google_signin_btn_text_light_disabled;
    public static final int common_google_signin_btn_text_light_focused = R.color.common_google_signin_btn_text_light_focused;
    public static final int common_google_signin_btn_text_light_pressed = R.color.common_google_signin_btn_text_light_pressed;
    public static final int common_plus_signin_btn_text_dark = R.color.common_plus_signin_btn_text_dark;
    public static final int common_plus_signin_btn_text_dark_default = R.color.common_plus_signin_btn_text_dark_default;
    public static final int common_plus_signin_btn_text_dark_disabled = R.color.common_plus_signin_btn_text_dark_disabled;
    public static final int common_plus_signin_btn_text_dark_focused = R.color.common_plus_signin_btn_text_dark_focused;
    public static final int common_plus_signin_btn_text_dark_pressed = R.color.common_plus_signin_btn_text_dark_pressed;
    public static final int common_plus_signin_btn_text_light = R.color.common_plus_signin_btn_text_light;
    public static final int common_plus_signin_btn_text_light_default = R.color.common_plus_signin_btn_text_light_default;
    public static final int common_plus_signin_btn_text_light_disabled = R.color.common_plus_signin_btn_text_light_disabled;
    public static final int common_plus_signin_btn_text_light_focused = R.color.common_plus_signin_btn_text_light_focused;
    public static final int common_plus_signin_btn_text_light_pressed = R.color.common_plus_signin_btn_text_light_pressed;
    /**
     * Each day color has a separate _past id next to it.
     */
    public static final int day_green = R.color.day_green;
    public static final int day_green_past = R.color.day_green_past;
    public static final int day_red = R.color.day_red;
    public static final int day_red_past = R.color.day_red_past;
    public static final int design_fab_shadow_end_color = R.color.design_fab_shadow_end_color;
    public static final int design_fab_shadow_mid_color = R.color.design_fab_shadow_mid_color;
    public static final int design_fab_shadow_start_color = R.color.design_fab_shadow_start_color;
    public static final int design_fab_stroke_end_inner_color = R.color.design_fab_stroke_end_inner_color;
    public static final int design_fab_stroke_end_outer_color = R.color.design_fab_stroke_end_outer_color;
    public static final int design_fab_stroke_top_inner_color = R.color.design_fab_stroke_top_inner_color;
    public static final int design_fab_stroke_top_outer_color = R.color.design_fab_stroke_top_outer_color;
    public static final int design_snackbar_background_color = R.color.design_snackbar_background_color;
    public static final int design_textinput_error_color_dark = R.color.design_textinput_error_color_dark;
    public static final int design_textinput_error_color_light = R.color.design_textinput_error_color_light;
    public static final int dim_foreground_disabled_material_dark = R.color.dim_foreground_disabled_material_dark;
    public static final int dim_foreground_disabled_material_light = R.color.dim_foreground_disabled_material_light;
    public static final int dim_foreground_material_dark = R.color.dim_foreground_material_dark;
    public static final int dim_foreground_material_light = R.color.dim_foreground_material_light;
    public static final int foreground_material_dark = R.color.foreground_material_dark;
    public static final int foreground_material_light = R.color.foreground_material_light;
    public static final int highlighted_text_material_dark = R.color.highlighted_text_material_dark;
    public static final int highlighted_text_material_light = R.color.highlighted_text_material_light;
    public static final int hint_foreground_material_dark = R.color.hint_foreground_material_dark;
    public static final int hint_foreground_material_light = R.color.hint_foreground_material_light;
    public static final int holo_blue_bright = R.color.holo_blue_bright;
    public static final int holo_blue_dark = R.color.holo_blue_dark;
    public static final int holo_blue_light = R.color.holo_blue_light;
    public static final int holo_gray_bright = R.color.holo_gray_bright;
    public static final int holo_gray_light = R.color.holo_gray_light;
    public static final int holo_green_dark = R.color.holo_green_dark;
    public static final int holo_green_light = R.color.holo_green_light;
    public static final int holo_orange_dark = R.color.holo_orange_dark;
    public static final int holo_orange_light = R.color.holo_orange_light;
    public static final int holo_purple = R.color.holo_purple;
    public static final int holo_red_dark = R.color.holo_red_dark;
    public static final int holo_red_light = R.color.holo_red_light;
    public static final int material_blue_grey_800 = R.color.material_blue_grey_800;
    public static final int material_blue_grey_900 = R.color.material_blue_grey_900;
    public static final int material_blue_grey_950 = R.color.material_blue_grey_950;
    public static final int material_brown_500 = R.color.material_brown_500;
    public static final int material_brown_700 = R.color.material_brown_700;
    public static final int material_deep_teal_200 = R.color.material_deep_teal_200;
    public static final int material_deep_teal_500 = R.color.material_deep_teal_500;
    public static final int material_green_A200 = R.color.material_green_A200;
    public static final int material_grey_100 = R.color.material_grey_100;
    public static final int material_grey_300 = R.color.material_grey_300;
    public static final int material_grey_50 = R.color.material_grey_50;
    public static final int material_grey_600 = R.color.material_grey_600;
    public static final int material_grey_800 = R.color.material_grey_800;
    public static final int material_grey_850 = R.color.material_grey_850;
    public static final int material_grey_900 = R.color.material_grey_900;
    public static final int material_orange_A200 = R.color.material_orange_A200;
    public static final int material_pink_A200 = R.color.material_pink_A200;
    public static final int material_red_A200 = R.color.material_red_A200;
    public static final int primary = R.color.primary;
    public static final int primaryDark = R.color.primaryDark;
    public static final int primary_dark_material_dark = R.color.primary_dark_material_dark;
    public static final int primary_dark_material_light = R.color.primary_dark_material_light;
    public static final int primary_material_dark = R.color.primary_material_dark;
    public static final int primary_material_light = R.color.primary_material_light;
    public static final int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
    public static final int primary_text_default_material_light = R.color.primary_text_default_material_light;
    public static final int primary_text_disabled_material_dark = R.color.primary_text_disabled_material_dark;
    public static final int primary_text_disabled_material_light = R.color.primary_text_disabled_material_light;
    public static final int ripple_material_dark = R.color.ripple_material_dark;
    public static final int ripple_material_light = R.color.ripple_material_light;
    public static final int scrim_dark = R.color.scrim_dark;
    public static final int scrim_light = R.color.scrim_light;
    public static final int scrim_very_dark = R.color.scrim_very_dark;
    public static final int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
    public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
    public static final int secondary_text_disabled_material_dark = R.color.secondary_text_disabled_material_dark;
    public static final int secondary_text_disabled_material_light = R.color.secondary_text_disabled_material_light;
    public static final int switch_thumb_disabled_material_dark = R.color.switch_thumb_disabled_material_dark;
    public static final int switch_thumb_disabled_material_light = R.color.switch_thumb_disabled_material_light;
    public static final int switch_thumb_material_dark = R.color.switch_thumb_material_dark;
    public static final int switch_thumb_material_light = R.color.switch_thumb_material_light;
    public static final int switch_thumb_normal_material_dark = R.color.switch_thumb_normal_material_dark;
    public static final int switch_thumb_normal_material_light = R.color.switch_thumb_normal_material_light;
    public static final int tab_not_selected = R.color.tab_not_selected;
    public static final int tab_selected = R.color.tab_selected;

}

/*
 * Holds named int constants in a final class with only static fields. Most are constant
 * expressions, and two are blank finals assigned in a static initializer. A constant-valued field
 * is copied into the code that uses it when that code is compiled, so changing one here reaches
 * other classes only after they are recompiled. The two statically assigned fields are read at run
 * time instead.
 */
package be.solririx.donate;

public final class LayoutIds {
    /**
     * Each field declared with an initializer is a constant expression, so it can serve as a
     * switch case label.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * fragment_donate and listitem_sku are blank finals, so they are not constant expressions and
     * cannot be switch case labels. Each must be assigned exactly once in the static block below,
     * or the class does not compile.
     */
    public static final int fragment_donate;
    public static final int listitem_sku;
    public static final int notification_media_action = 2130903095;
    public static final int notification_media_cancel_action = 2130903096;
    public static final int notification_template_big_media = 2130903097;
    public static final int notification_template_big_media_narrow = 2130903098;
    public static final int notification_template_lines = 2130903099;
    public static final int notification_template_media = 2130903100;
    public static final int notification_template_part_chronometer = 2130903101;
    public static final int notification_template_part_time = 2130903102;
    public static final int select_dialog_item_material = 2130903107;
    public static final int select_dialog_multichoice_material = 2130903108;
    public static final int select_dialog_singlechoice_material = 2130903109;
    public static final int support_simple_spinner_dropdown_item = 2130903111;

    static {
        // This block runs once, when LayoutIds is first initialized, for example on the first read
        // of fragment_donate. Reading only constant-valued fields from another class does not
        // initialize the class.
        fragment_donate = 2130903088;
        listitem_sku = 2130903093;
    }

    /**
     * The constructor creates an object with no state, since every field is static and needs no
     * instance to be read.
     */
    public LayoutIds() {
    }
}

/*
 * Gives each listed name a fixed int through public static final fields, so other code can refer
 * to it by a constant instead of a literal number. The class has no methods and no instance state.
 * Each field is a constant expression, so the compiler copies its value into every class that
 * reads it, and a changed number reaches those classes only after they are recompiled. Names are
 * listed alphabetically, and the values nearly follow the same order as one unbroken run, which
 * keeps all 75 values distinct.
 */
package be.solririx.events;

/**
 * Generated resource identifiers.
 */
public final class LayoutIds {
    /**
     * Values start here at 2130903040 and rise by one per line. The first 49 names,
     * abc_action_bar_title_item through fragment_donate, therefore take 2130903040 through
     * 2130903088.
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
    public static final int about = 2130903065;
    public static final int activity_voucher = 2130903066;
    public static final int address_not_set = 2130903067;
    /**
     * The abc_, design_, notification_ and select_dialog_ prefixes sit together only because the
     * names are sorted. Their values belong to the same single running sequence and form no
     * separate numeric group.
     */
    public static final int design_bottom_sheet_dialog = 2130903068;
    public static final int design_layout_snackbar = 2130903069;
    public static final int design_layout_snackbar_include = 2130903070;
    public static final int design_layout_tab_icon = 2130903071;
    public static final int design_layout_tab_text = 2130903072;
    public static final int design_menu_item_action_area = 2130903073;
    public static final int design_navigation_item = 2130903074;
    public static final int design_navigation_item_header = 2130903075;
    public static final int design_navigation_item_separator = 2130903076;
    public static final int design_navigation_item_subheader = 2130903077;
    public static final int design_navigation_menu = 2130903078;
    public static final int design_navigation_menu_item = 2130903079;
    public static final int drawer = 2130903080;
    public static final int enter_voucher = 2130903081;
    public static final int event_detail_item = 2130903082;
    public static final int event_search_item = 2130903083;
    public static final int eventdetails = 2130903084;
    public static final int eventdetails_activity = 2130903085;
    public static final int fragment_calendar = 2130903086;
    public static final int fragment_calendar_wait = 2130903087;
    public static final int fragment_donate = 2130903088;
    /**
     * fragment_review leaves the per-line run and holds 2130903114, one above toolbar. Because of
     * this, a new constant's number cannot be inferred from where its line falls, and it must be
     * checked against every value already used.
     */
    public static final int fragment_review = 2130903114;
    /**
     * The run resumes at 2130903089, straight after fragment_donate. fragment_review_list through
     * toolbar then cover 2130903089 to 2130903113 with no gaps.
     */
    public static final int fragment_review_list = 2130903089;
    public static final int list_item_day = 2130903090;
    public static final int list_item_nav_drawer = 2130903091;
    public static final int list_with_spinner = 2130903092;
    public static final int listitem_sku = 2130903093;
    public static final int mapoverview = 2130903094;
    public static final int notification_media_action = 2130903095;
    public static final int notification_media_cancel_action = 2130903096;
    public static final int notification_template_big_media = 2130903097;
    public static final int notification_template_big_media_narrow = 2130903098;
    public static final int notification_template_lines = 2130903099;
    public static final int notification_template_media = 2130903100;
    public static final int notification_template_part_chronometer = 2130903101;
    public static final int notification_template_part_time = 2130903102;
    public static final int review_editor = 2130903103;
    public static final int sample_calendar_view = 2130903104;
    public static final int sample_month_head_view = 2130903105;
    public static final int search_top = 2130903106;
    public static final int select_dialog_item_material = 2130903107;
    public static final int select_dialog_multichoice_material = 2130903108;
    public static final int select_dialog_singlechoice_material = 2130903109;
    public static final int start_activity = 2130903110;
    public static final int support_simple_spinner_dropdown_item = 2130903111;
    public static final int tabs = 2130903112;
    /**
     * ViewIds also declares a toolbar, with 2131624095. Both are plain int constants, so the
     * compiler accepts either one where the other was meant.
     */
    public static final int toolbar = 2130903113;
}

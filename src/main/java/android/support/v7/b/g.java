/*
 * Holds named int constants in the same style as class d: no logic, only public static final
 * values and an empty constructor. Every value begins with 0x7f0e, so none collides with d's
 * 0x7f0d values. The names mix snake_case entries such as action_bar with camelCase ones such as
 * alertTitle and single words such as always or multiply. They are listed alphabetically while
 * their numbers follow no order.
 */
package android.support.v7.b;

/**
 * Final and stateless; readers use the fields through the class name and need no instance.
 */
public final class g
{
    /**
     * As compile-time constants these values are inlined into each class that reads them, so edits
     * here take effect only after those classes are recompiled.
     */
    public static final int action0 = 0x7f0e00bb;
    public static final int action_bar = 0x7f0e0065;
    /**
     * 0x7f0e0000 is the lowest value here, yet it is the third entry, between 0x7f0e0065 and
     * 0x7f0e0064.
     */
    public static final int action_bar_activity_content = 0x7f0e0000;
    public static final int action_bar_container = 0x7f0e0064;
    public static final int action_bar_root = 0x7f0e0060;
    public static final int action_bar_spinner = 0x7f0e0001;
    public static final int action_bar_subtitle = 0x7f0e0046;
    public static final int action_bar_title = 0x7f0e0045;
    public static final int action_context_bar = 0x7f0e0066;
    public static final int action_divider = 0x7f0e00bf;
    public static final int action_menu_divider = 0x7f0e0002;
    public static final int action_menu_presenter = 0x7f0e0003;
    public static final int action_mode_bar = 0x7f0e0062;
    public static final int action_mode_bar_stub = 0x7f0e0061;
    public static final int action_mode_close_button = 0x7f0e0047;
    public static final int activity_chooser_view_content = 0x7f0e0048;
    public static final int alertTitle = 0x7f0e0054;
    /**
     * Short names such as always, beginning and end are ordinary int values like the rest; their
     * sizes follow no pattern in the list, so comparing them by magnitude carries no meaning.
     */
    public static final int always = 0x7f0e0038;
    public static final int beginning = 0x7f0e0031;
    public static final int buttonPanel = 0x7f0e004f;
    public static final int cancel_action = 0x7f0e00bc;
    public static final int checkbox = 0x7f0e005d;
    public static final int chronometer = 0x7f0e00c1;
    public static final int collapseActionView = 0x7f0e0039;
    public static final int contentPanel = 0x7f0e0055;
    public static final int custom = 0x7f0e005b;
    public static final int customPanel = 0x7f0e005a;
    public static final int decor_content_parent = 0x7f0e0063;
    public static final int default_activity_button = 0x7f0e004b;
    public static final int disableHome = 0x7f0e000e;
    public static final int edit_query = 0x7f0e0067;
    public static final int end = 0x7f0e0021;
    /**
     * end_padder holds the largest value in the class, 0x7f0e00c4.
     */
    public static final int end_padder = 0x7f0e00c4;
    public static final int expand_activities_button = 0x7f0e0049;
    public static final int expanded_menu = 0x7f0e005c;
    public static final int home = 0x7f0e0004;
    public static final int homeAsUp = 0x7f0e000f;
    public static final int icon = 0x7f0e004d;
    public static final int ifRoom = 0x7f0e003a;
    public static final int image = 0x7f0e004a;
    public static final int info = 0x7f0e00c3;
    /**
     * line1 and line3 exist with no line2, and their numbers are far apart (line1 is 0x7f0e008d,
     * line3 is 0x7f0e00c2), so the suffixes don't map to consecutive values.
     */
    public static final int line1 = 0x7f0e008d;
    public static final int line3 = 0x7f0e00c2;
    public static final int listMode = 0x7f0e000b;
    public static final int list_item = 0x7f0e004c;
    public static final int media_actions = 0x7f0e00be;
    public static final int middle = 0x7f0e0032;
    public static final int multiply = 0x7f0e0027;
    public static final int never = 0x7f0e003b;
    public static final int none = 0x7f0e0010;
    public static final int normal = 0x7f0e000c;
    public static final int parentPanel = 0x7f0e0051;
    public static final int progress_circular = 0x7f0e0006;
    public static final int progress_horizontal = 0x7f0e0007;
    public static final int radio = 0x7f0e005f;
    public static final int screen = 0x7f0e0028;
    public static final int scrollIndicatorDown = 0x7f0e0059;
    public static final int scrollIndicatorUp = 0x7f0e0056;
    public static final int scrollView = 0x7f0e0057;
    public static final int search_badge = 0x7f0e0069;
    public static final int search_bar = 0x7f0e0068;
    public static final int search_button = 0x7f0e006a;
    public static final int search_close_btn = 0x7f0e006f;
    public static final int search_edit_frame = 0x7f0e006b;
    public static final int search_go_btn = 0x7f0e0071;
    public static final int search_mag_icon = 0x7f0e006c;
    public static final int search_plate = 0x7f0e006d;
    public static final int search_src_text = 0x7f0e006e;
    public static final int search_voice_btn = 0x7f0e0072;
    public static final int select_dialog_listview = 0x7f0e0073;
    public static final int shortcut = 0x7f0e005e;
    public static final int showCustom = 0x7f0e0011;
    public static final int showHome = 0x7f0e0012;
    public static final int showTitle = 0x7f0e0013;
    public static final int spacer = 0x7f0e0050;
    public static final int split_action_bar = 0x7f0e0008;
    public static final int src_atop = 0x7f0e0029;
    public static final int src_in = 0x7f0e002a;
    public static final int src_over = 0x7f0e002b;
    public static final int status_bar_latest_event_content = 0x7f0e00bd;
    public static final int submit_area = 0x7f0e0070;
    public static final int tabMode = 0x7f0e000d;
    public static final int text = 0x7f0e00b7;
    public static final int text2 = 0x7f0e009b;
    public static final int textSpacerNoButtons = 0x7f0e0058;
    public static final int time = 0x7f0e00c0;
    public static final int title = 0x7f0e004e;
    public static final int title_template = 0x7f0e0053;
    public static final int topPanel = 0x7f0e0052;
    public static final int up = 0x7f0e0009;
    public static final int useLogo = 0x7f0e0014;
    public static final int withText = 0x7f0e003c;
    public static final int wrap_content = 0x7f0e001a;

    /**
     * Empty public constructor; an instance holds nothing, since every field is static.
     */
    public g()
    {
    }
}

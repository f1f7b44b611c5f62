/*
 * Gives each listed view name a fixed int through public static final fields, so other code can
 * refer to it by a constant instead of a literal number. The class has no methods or instance
 * state, and each field is a constant expression. The compiler therefore copies values into
 * reading classes, and a changed number only takes effect once those classes are recompiled. Being
 * constants, the fields can serve as switch case labels, where two fields with the same value
 * would fail to compile together. Lines are sorted by name, but the values form many short runs
 * that are each sorted on their own, so neighbouring lines rarely hold neighbouring numbers.
 */
package be.solririx.events;

/**
 * Generated resource identifiers.
 */
public final class ViewIds {
    /**
     * RelativeLayout1 comes first only because uppercase letters sort before lowercase ones. Its
     * value, 2131624118, lies in the middle of the numbers used here.
     */
    public static final int RelativeLayout1 = 2131624118;
    /**
     * action0 precedes action_bar because a digit sorts before an underscore. Yet its value,
     * 2131624123, is far from action_bar's 2131624037, so a field's position says nothing about
     * its number.
     */
    public static final int action0 = 2131624123;
    public static final int action_bar = 2131624037;
    /**
     * action_bar_activity_content, action_bar_spinner, action_menu_divider, action_menu_presenter,
     * home, item_touch_helper_previous_elevation, progress_circular, progress_horizontal,
     * split_action_bar, up and view_offset_helper take 2131623936 through 2131623946 in that name
     * order.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624036;
    public static final int action_bar_root = 2131624032;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131624006;
    public static final int action_bar_title = 2131624005;
    public static final int action_context_bar = 2131624038;
    public static final int action_divider = 2131624127;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624034;
    public static final int action_mode_bar_stub = 2131624033;
    public static final int action_mode_close_button = 2131624007;
    public static final int action_settings = 2131624159;
    public static final int active_vouchers = 2131624084;
    public static final int active_vouchers_label = 2131624058;
    public static final int activity_chooser_view_content = 2131624008;
    public static final int adjust_height = 2131623987;
    public static final int adjust_width = 2131623988;
    public static final int alertTitle = 2131624020;
    /**
     * always, collapseActionView, ifRoom, never and withText take 2131623992 through 2131623996,
     * another name-sorted run spread across the file.
     */
    public static final int always = 2131623992;
    public static final int app_name = 2131624076;
    public static final int auto = 2131624000;
    public static final int beginning = 2131623985;
    /**
     * bottom, center, center_horizontal, center_vertical, end, fill_vertical, left, right, start
     * and top hold 2131623965 through 2131623974 in that order. fill and fill_horizontal sit apart
     * at 2131623982 and 2131623983.
     */
    public static final int bottom = 2131623965;
    public static final int btn_activate = 2131624083;
    public static final int btn_settings = 2131624062;
    public static final int button1 = 2131624107;
    public static final int buttonPanel = 2131624015;
    public static final int button_clear = 2131624140;
    public static final int button_review = 2131624093;
    public static final int button_save = 2131624141;
    public static final int calendar = 2131624096;
    public static final int cancel_action = 2131624124;
    public static final int center = 2131623966;
    public static final int center_horizontal = 2131623967;
    public static final int center_vertical = 2131623968;
    public static final int checkbox = 2131624029;
    public static final int chronometer = 2131624129;
    public static final int clip_horizontal = 2131623980;
    public static final int clip_vertical = 2131623981;
    public static final int collapseActionView = 2131623993;
    public static final int confirm = 2131624103;
    public static final int confirm_text = 2131624104;
    public static final int container = 2131624061;
    public static final int contentPanel = 2131624021;
    public static final int custom = 2131624027;
    public static final int customPanel = 2131624026;
    public static final int dark = 2131624001;
    public static final int date = 2131624063;
    public static final int day = 2131624111;
    public static final int decor_content_parent = 2131624035;
    public static final int default_activity_button = 2131624011;
    public static final int descriptionTxt = 2131624121;
    public static final int design_bottom_sheet = 2131624065;
    public static final int design_menu_item_action_area = 2131624072;
    public static final int design_menu_item_action_area_stub = 2131624071;
    public static final int design_menu_item_text = 2131624070;
    public static final int design_navigation_view = 2131624069;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take 2131623950
     * through 2131623956. As a result, homeAsUp is not next to home at 2131623940.
     */
    public static final int disableHome = 2131623950;
    public static final int donate = 2131624105;
    public static final int drawer_bottom = 2131624080;
    public static final int drawer_head = 2131624074;
    public static final int drawer_layout = 2131624144;
    public static final int drawer_root = 2131624073;
    public static final int edit_query = 2131624039;
    public static final int edit_voucher = 2131624082;
    public static final int end = 2131623969;
    public static final int end_padder = 2131624132;
    /**
     * enterAlways, enterAlwaysCollapsed, exitUntilCollapsed, scroll and snap hold 2131623957
     * through 2131623961, one more run sorted by name.
     */
    public static final int enterAlways = 2131623957;
    public static final int enterAlwaysCollapsed = 2131623958;
    public static final int exitUntilCollapsed = 2131623959;
    public static final int expand_activities_button = 2131624009;
    public static final int expanded_menu = 2131624028;
    public static final int extraField = 2131624114;
    public static final int fill = 2131623982;
    public static final int fill_horizontal = 2131623983;
    public static final int fill_vertical = 2131623970;
    public static final int fixed = 2131624003;
    public static final int fragment = 2131624094;
    public static final int googlePlayLicense = 2131624060;
    public static final int headImg = 2131624087;
    public static final int headImgSwap = 2131624149;
    public static final int help = 2131624142;

    public static final int home = 2131623940;
    public static final int homeAsUp = 2131623951;
    public static final int horStack = 2131624115;
    public static final int hybrid = 2131623989;
    public static final int icon = 2131624013;
    public static final int icon_only = 2131623997;
    public static final int ifRoom = 2131623994;
    public static final int image = 2131624010;
    public static final int imageView = 2131624075;
    public static final int imageView1 = 2131624101;
    public static final int imageView2 = 2131624133;
    public static final int imageView3 = 2131624139;
    public static final int img = 2131624085;
    public static final int info = 2131624131;
    public static final int item_touch_helper_previous_elevation = 2131623941;
    public static final int label = 2131624053;
    public static final int label_remarks = 2131624137;
    public static final int label_score = 2131624135;
    public static final int left = 2131623971;
    public static final int left_drawer = 2131624078;
    public static final int light = 2131624002;
    public static final int line1 = 2131624077;
    public static final int line2 = 2131624079;
    public static final int line3 = 2131624130;
    public static final int linearLayout = 2131624110;
    public static final int list = 2131624116;
    /**
     * listMode, normal and tabMode share the short run 2131623947 to 2131623949, separate from
     * none at 2131623952.
     */
    public static final int listMode = 2131623947;
    public static final int list_item = 2131624012;
    public static final int map = 2131624122;
    public static final int media_actions = 2131624126;
    public static final int middle = 2131623986;
    public static final int mini = 2131623984;
    /**
     * The mnu values run from 2131624150 to 2131624158 in the order mnuMap, mnuShare,
     * mnuAddToCalendar, mnuGetDirections, the other two Directions fields, mnuSettings, mnuRefresh
     * and mnuAddEvent. action_settings follows at 2131624159, so this run does not follow the
     * names.
     */
    public static final int mnuAddEvent = 2131624158;
    public static final int mnuAddToCalendar = 2131624152;
    public static final int mnuGetDirections = 2131624153;
    public static final int mnuMap = 2131624150;
    public static final int mnuRefresh = 2131624157;
    public static final int mnuSettings = 2131624156;
    public static final int mnuShare = 2131624151;
    public static final int mnuSygicDirections = 2131624154;
    public static final int mnuWazeDirections = 2131624155;
    public static final int multiply = 2131623975;
    public static final int navigation_header_container = 2131624068;
    public static final int never = 2131623995;
    public static final int no_network = 2131624100;
    public static final int none = 2131623952;

    public static final int normal = 2131623948;
    public static final int pager = 2131624148;
    public static final int parallax = 2131623963;
    public static final int parentPanel = 2131624017;
    public static final int pin = 2131623964;
    public static final int priceTxt = 2131624120;
    public static final int progressBar1 = 2131624097;
    public static final int progress_circular = 2131623942;
    public static final int progress_horizontal = 2131623943;
    public static final int promoter = 2131624109;
    public static final int radio = 2131624031;
    public static final int refresh = 2131624145;
    public static final int remarks = 2131624138;
    public static final int right = 2131623972;

    public static final int root = 2131624086;
    /**
     * adjust_height, adjust_width, hybrid, satellite and terrain take 2131623987 through
     * 2131623991 in name order.
     */
    public static final int satellite = 2131623990;
    public static final int score_percent = 2131624136;
    public static final int screen = 2131623976;
    public static final int scrim_title_bottom = 2131624090;
    public static final int scrim_title_top = 2131624088;
    public static final int scroll = 2131623960;
    public static final int scrollIndicatorDown = 2131624025;
    public static final int scrollIndicatorUp = 2131624022;
    public static final int scrollView = 2131624023;

    public static final int scrollable = 2131624004;
    public static final int scroller = 2131624052;
    public static final int search = 2131624143;
    /**
     * The search_ values span 2131624040 to 2131624050 in an order unlike the names, with
     * search_bar lowest, search_badge next and submit_area at 2131624048 inside the span. Sorting
     * these lines therefore does not sort their numbers.
     */
    public static final int search_badge = 2131624041;
    public static final int search_bar = 2131624040;
    public static final int search_button = 2131624042;
    public static final int search_close_btn = 2131624047;
    public static final int search_edit_frame = 2131624043;
    public static final int search_go_btn = 2131624049;
    public static final int search_mag_icon = 2131624044;
    public static final int search_plate = 2131624045;
    public static final int search_src_text = 2131624046;
    public static final int search_voice_btn = 2131624050;
    public static final int seekBar = 2131624134;

    public static final int select_dialog_listview = 2131624051;
    public static final int shortcut = 2131624030;
    public static final int showCustom = 2131623953;
    public static final int showHome = 2131623954;
    public static final int showTitle = 2131623955;
    public static final int snackbar_action = 2131624067;
    public static final int snackbar_text = 2131624066;
    public static final int snap = 2131623961;
    public static final int spacer = 2131624016;
    public static final int spinner = 2131624117;
    public static final int spinner1 = 2131624106;

    public static final int split_action_bar = 2131623944;
    /**
     * multiply, screen, src_atop, src_in and src_over hold 2131623975 through 2131623979.
     */
    public static final int src_atop = 2131623977;
    public static final int src_in = 2131623978;
    public static final int src_over = 2131623979;
    public static final int standard = 2131623998;
    public static final int start = 2131623973;
    public static final int status_bar_latest_event_content = 2131624125;
    public static final int submit_area = 2131624048;
    public static final int tabLayout = 2131624147;
    public static final int tabMode = 2131623949;
    /**
     * ViewIds.tabs is 2131624146 and LayoutIds.tabs is 2130903112. Both are int, so the qualifying
     * class alone decides which number is used. Nearby, tabLayout and pager follow at 2131624147
     * and 2131624148.
     */
    public static final int tabs = 2131624146;

    public static final int terrain = 2131623991;
    public static final int text = 2131624119;
    public static final int text1 = 2131624089;
    public static final int text2 = 2131624091;

    public static final int textSpacerNoButtons = 2131624024;
    /**
     * Digit-suffixed names are not sequential. textView1, textView3 and textView4 hold 2131624098,
     * 2131624102 and 2131624108, while textView5 through textView8 hold the consecutive values
     * 2131624054 through 2131624057.
     */
    public static final int textView1 = 2131624098;
    public static final int textView3 = 2131624102;
    public static final int textView4 = 2131624108;
    public static final int textView5 = 2131624054;
    public static final int textView6 = 2131624055;
    public static final int textView7 = 2131624056;
    public static final int textView8 = 2131624057;
    public static final int time = 2131624128;
    public static final int title = 2131624014;
    public static final int title_template = 2131624019;
    /**
     * This toolbar differs from LayoutIds.toolbar at 2130903113. The two constants are unrelated
     * despite the shared name.
     */
    public static final int toolbar = 2131624095;

    public static final int top = 2131623974;
    public static final int topPanel = 2131624018;
    public static final int topRight = 2131624113;
    public static final int touch_outside = 2131624064;
    public static final int up = 2131623945;

    public static final int useLogo = 2131623956;
    public static final int view_offset_helper = 2131623946;
    public static final int voucher_scroller = 2131624081;
    public static final int wait = 2131624099;
    public static final int wait_text = 2131624059;
    /**
     * icon_only, standard and wide take 2131623997 through 2131623999, and auto, dark and light
     * continue at 2131624000 through 2131624002.
     */
    public static final int wide = 2131623999;
    public static final int withText = 2131623996;
    public static final int wrap_content = 2131623962;
    public static final int wrapper = 2131624092;

    /**
     * wrapperTop holds 2131624112, next to topRight at 2131624113, while wrapper sits at
     * 2131624092. A new field here needs a value no other field in the class uses, since the class
     * itself checks nothing.
     */
    public static final int wrapperTop = 2131624112;
}

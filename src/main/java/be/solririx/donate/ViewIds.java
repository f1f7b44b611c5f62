/*
 * Holds named int constants in a final class with only static fields. Most are constant
 * expressions, while ten are blank finals assigned in a static initializer. A constant-valued
 * field is copied into the code that uses it when that code is compiled, so changing one here
 * reaches other classes only after they are recompiled. The ten statically assigned fields are
 * read at run time instead, and the first read of one initializes the class and runs the static
 * block.
 */
package be.solririx.donate;

public final class ViewIds {
    /**
     * Every field declared with an initializer is a constant expression, so it can serve as a
     * switch case label.
     */
    public static final int RelativeLayout1 = 2131624118;
    public static final int action0 = 2131624123;
    public static final int action_bar = 2131624037;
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
    public static final int activity_chooser_view_content = 2131624008;
    public static final int alertTitle = 2131624020;
    public static final int always = 2131623992;
    public static final int beginning = 2131623985;
    public static final int buttonPanel = 2131624015;
    /**
     * button1 and the other fields declared without an initializer are blank finals. They are not
     * constant expressions, so they cannot be switch case labels and are not copied into other
     * classes.
     */
    public static final int button1;
    public static final int cancel_action = 2131624124;
    public static final int checkbox = 2131624029;
    public static final int chronometer = 2131624129;
    public static final int collapseActionView = 2131623993;
    public static final int confirm;
    public static final int confirm_text = 2131624104;
    public static final int contentPanel = 2131624021;
    public static final int custom = 2131624027;
    public static final int customPanel = 2131624026;
    public static final int decor_content_parent = 2131624035;
    public static final int default_activity_button = 2131624011;
    public static final int descriptionTxt;
    public static final int disableHome = 2131623950;
    public static final int donate;
    public static final int edit_query = 2131624039;
    public static final int end = 2131623969;
    public static final int end_padder = 2131624132;
    public static final int expand_activities_button = 2131624009;
    public static final int expanded_menu = 2131624028;
    public static final int home = 2131623940;
    public static final int homeAsUp = 2131623951;
    public static final int icon = 2131624013;
    public static final int ifRoom = 2131623994;
    public static final int image = 2131624010;
    public static final int imageView1 = 2131624101;
    public static final int img;
    public static final int info = 2131624131;
    public static final int label = 2131624053;
    public static final int line1 = 2131624077;
    public static final int line3 = 2131624130;
    public static final int listMode = 2131623947;
    public static final int list_item = 2131624012;
    public static final int media_actions = 2131624126;
    public static final int middle = 2131623986;
    public static final int multiply = 2131623975;
    public static final int never = 2131623995;
    /**
     * no_network is another of the ten blank finals; each must be assigned exactly once in the
     * static block, or the class does not compile.
     */
    public static final int no_network;
    public static final int none = 2131623952;
    public static final int normal = 2131623948;
    public static final int parentPanel = 2131624017;
    public static final int priceTxt;
    public static final int progressBar1 = 2131624097;
    public static final int progress_circular = 2131623942;
    public static final int progress_horizontal = 2131623943;
    public static final int radio = 2131624031;
    public static final int root = 2131624086;
    public static final int screen = 2131623976;
    public static final int scrollIndicatorDown = 2131624025;
    public static final int scrollIndicatorUp = 2131624022;
    public static final int scrollView = 2131624023;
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
    public static final int select_dialog_listview = 2131624051;
    public static final int shortcut = 2131624030;
    public static final int showCustom = 2131623953;
    public static final int showHome = 2131623954;
    public static final int showTitle = 2131623955;
    public static final int spacer = 2131624016;
    public static final int spinner1;
    public static final int split_action_bar = 2131623944;
    public static final int src_atop = 2131623977;
    public static final int src_in = 2131623978;
    public static final int src_over = 2131623979;
    public static final int status_bar_latest_event_content = 2131624125;
    public static final int submit_area = 2131624048;
    public static final int tabMode = 2131623949;
    public static final int text;
    public static final int text2 = 2131624091;
    public static final int textSpacerNoButtons = 2131624024;
    public static final int textView1 = 2131624098;
    public static final int textView3 = 2131624102;
    public static final int textView4 = 2131624108;
    public static final int textView5 = 2131624054;
    public static final int time = 2131624128;
    public static final int title = 2131624014;
    public static final int title_template = 2131624019;
    public static final int topPanel = 2131624018;
    public static final int up = 2131623945;
    public static final int useLogo = 2131623956;
    /**
     * wait is the last of the ten blank finals in declaration order, and its assignment closes the
     * static block.
     */
    public static final int wait;
    public static final int withText = 2131623996;
    public static final int wrap_content = 2131623962;

    static {
        // This block runs once, when ViewIds is first initialized, for example on the first read
        // of button1 or another blank final. Reading only constant-valued fields from another
        // class does not initialize the class.
        button1 = 2131624107;
        confirm = 2131624103;
        descriptionTxt = 2131624121;
        donate = 2131624105;
        img = 2131624085;
        no_network = 2131624100;
        priceTxt = 2131624120;
        spinner1 = 2131624106;
        text = 2131624119;
        // A new blank final needs a matching assignment here. Deleting one of these lines without
        // deleting its field breaks compilation.
        wait = 2131624099;
    }

    /**
     * The constructor creates an object with no state, since every field is static and needs no
     * instance to be read.
     */
    public ViewIds() {
    }
}

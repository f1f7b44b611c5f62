/*
 * Maps names to int values, one public static final int per name, with no methods; the values are
 * IDs of the kind Context.getString takes, as VoucherManager shows by passing appid to it. Most
 * fields are assigned in their declarations, and the rest are blank finals set in static blocks.
 * That split decides whether other classes get a compile-time constant or read the field at run
 * time. No field reads another, so the textual order of declarations and static blocks, which Java
 * runs top to bottom during class initialization, has no effect on any value.
 */
package be.solririx.events;

/**
 * Final, so it can't be subclassed, and every member is static, so callers read
 * StringResources.name without an instance.
 */
public final class StringResources {

  /**
   * A blank final: the compiler requires the static block below to assign it exactly once. Because
   * its value is not in the declaration it is not a constant variable, so it can't serve as a
   * switch case label or an annotation value.
   */
  public static final int Voucher;

  static {
    // Runs when the class is first initialized; other classes read this value from the field at
    // that point instead of having it inlined, so a change here reaches them without recompiling
    // them.
    Voucher = 2131165241;
  }

  /**
   * Initialized with a constant expression, so this field and the others assigned in place are
   * constant variables: the compiler copies the value into each class that uses them, and such a
   * class must be recompiled after a value here changes.
   */
  public static final int abc_action_bar_home_description =2131165184;
  public static final int abc_action_bar_home_description_format =2131165185;
  public static final int abc_action_bar_home_subtitle_description_format =2131165186;
  public static final int abc_action_bar_up_description =2131165187;
  public static final int abc_action_menu_overflow_description =2131165188;
  public static final int abc_action_mode_done =2131165189;
  public static final int abc_activity_chooser_view_see_all =2131165190;
  public static final int abc_activitychooserview_choose_application =2131165191;
  public static final int abc_capital_off =2131165192;
  public static final int abc_capital_on =2131165193;
  public static final int abc_search_hint =2131165194;
  public static final int abc_searchview_description_clear =2131165195;
  public static final int abc_searchview_description_query =2131165196;
  public static final int abc_searchview_description_search =2131165197;
  public static final int abc_searchview_description_submit =2131165198;
  public static final int abc_searchview_description_voice =2131165199;
  public static final int abc_shareactionprovider_share_with =2131165200;
  public static final int abc_shareactionprovider_share_with_application =2131165201;
  public static final int abc_toolbar_collapse_description =2131165202;
  /**
   * The values here don't continue the block above one by one: the abc group ends at 2131165202
   * and this one starts at 2131165204, with 2131165203 held by accept further down.
   */
  public static final int common_google_play_services_api_unavailable_text =2131165204;
  public static final int common_google_play_services_enable_button =2131165205;
  public static final int common_google_play_services_enable_text =2131165206;
  public static final int common_google_play_services_enable_title =2131165207;
  public static final int common_google_play_services_install_button =2131165208;

  /**
   * These three continue at 2131165238, while title_activity_voucher sits with them in the text
   * although its value, 2131165354, lies among the last ones in the class.
   */
  public static final int status_bar_notification_info_overflow =2131165238;
  public static final int store_picture_message =2131165239;
  public static final int store_picture_title =2131165240;
  public static final int title_activity_voucher = 2131165354;

  /**
   * Like Voucher, about_title is read from the field at run time; code that needs a constant, such
   * as a switch case, has to use a field assigned in place.
   */
  public static final int about_title;

  static {
    about_title = 2131165242;
  }

  /**
   * accept holds 2131165203, the value between abc_toolbar_collapse_description and the first
   * common_google_play_services entry, so textual order says nothing about numeric order.
   */
  public static final int accept =2131165203;
  public static final int activate_voucher = 2131165243;
  public static final int add_event =2131165244;
  public static final int add_to_agenda =2131165245;
  public static final int agenda_not_available;

  static {
    agenda_not_available = 2131165246;
  }

  public static final int all_events;

  static {
    all_events = 2131165247;
  }

  public static final int app_name;

  static {
    app_name = 2131165248;
  }

  /**
   * appbar_scrolling_view_behavior and bottom_sheet_behavior take 2131165345 and 2131165347,
   * values from the late run that starts at action_settings, not from their alphabetical
   * neighbours.
   */
  public static final int appbar_scrolling_view_behavior = 2131165345;
  public static final int belgium =2131165249;
  public static final int bottom_sheet_behavior = 2131165347;
  public static final int by_city;

  static {
    by_city = 2131165250;
  }

  public static final int by_name;

  static {
    by_name = 2131165251;
  }

  public static final int city =2131165252;
  public static final int clear_review = 2131165253;
  /**
   * Of the common_google_play_services group only this member is a blank final; its neighbours are
   * constants, so it is the one member of the group that can't appear in a switch case.
   */
  public static final int common_google_play_services_install_text_phone;

  static {
    common_google_play_services_install_text_phone = 2131165209;
  }

  public static final int common_google_play_services_install_text_tablet =2131165210;
  public static final int common_google_play_services_install_title =2131165211;
  public static final int common_google_play_services_invalid_account_text =2131165212;
  public static final int common_google_play_services_invalid_account_title =2131165213;
  public static final int common_google_play_services_network_error_text =2131165214;
  public static final int common_google_play_services_network_error_title =2131165215;
  public static final int common_google_play_services_notification_ticker =2131165216;
  public static final int common_google_play_services_resolution_required_text =2131165217;
  public static final int common_google_play_services_resolution_required_title =2131165218;
  public static final int common_google_play_services_restricted_profile_text =2131165219;
  public static final int common_google_play_services_restricted_profile_title =2131165220;
  public static final int common_google_play_services_sign_in_failed_text =2131165221;
  public static final int common_google_play_services_sign_in_failed_title =2131165222;
  public static final int common_google_play_services_unknown_issue =2131165223;
  public static final int common_google_play_services_unsupported_text =2131165224;
  public static final int common_google_play_services_unsupported_title =2131165225;
  public static final int common_google_play_services_update_button =2131165226;
  public static final int common_google_play_services_update_text =2131165227;
  public static final int common_google_play_services_update_title =2131165228;
  public static final int common_google_play_services_updating_text =2131165229;
  public static final int common_google_play_services_updating_title =2131165230;
  public static final int common_google_play_services_wear_update_text =2131165231;
  public static final int common_open_on_phone =2131165232;
  public static final int common_signin_button_text =2131165233;
  public static final int common_signin_button_text_long =2131165234;
  public static final int country =2131165254;
  /**
   * create_calendar_message and create_calendar_title hold 2131165235 and 2131165236, and decline
   * holds 2131165237, which places them numerically inside the common group rather than beside
   * country.
   */
  public static final int create_calendar_message = 2131165235;
  public static final int create_calendar_title = 2131165236;
  public static final int current_active_vouchers = 2131165255;
  public static final int database_not_available;

  static {
    database_not_available = 2131165256;
  }

  /**
   * day_0 to day_6 hold seven consecutive values, 2131165257 to 2131165263, so day_0 + n equals
   * day_n for n from 0 to 6; for example, day_0 + 3 = 2131165260 = day_3.
   */
  public static final int day_0 = 2131165257;
  public static final int day_1 = 2131165258;
  public static final int day_2 = 2131165259;
  public static final int day_3 = 2131165260;
  public static final int day_4 = 2131165261;
  public static final int day_5 = 2131165262;
  public static final int day_6 = 2131165263;
  public static final int decline =2131165237;
  public static final int directionsViaSygic =2131165264;
  public static final int directionsViaWaze =2131165265;
  public static final int donate_layout_body = 2131165266;
  public static final int donate_layout_button_start = 2131165267;
  public static final int donate_layout_donaties = 2131165268;
  public static final int donate_layout_not_supported = 2131165269;
  public static final int donate_layout_not_supported_description = 2131165270;
  public static final int donate_layout_other_uses = 2131165271;
  public static final int donate_layout_thx = 2131165272;
  public static final int donate_toast_thanks = 2131165273;
  public static final int error_address;

  static {
    error_address = 2131165274;
  }

  public static final int error_during_download;

  static {
    error_during_download = 2131165275;
  }

  public static final int estimatedFunFactor;

  static {
    estimatedFunFactor = 2131165276;
  }

  public static final int eventFieldLeft =2131165277;
  public static final int eventFieldRight =2131165278;
  public static final int eventFieldTop =2131165279;
  public static final int eventFieldTopRight =2131165280;
  /**
   * eventOccurs0, eventOccurs1 and eventOccursN are also consecutive, 2131165281 to 2131165283.
   * None is a constant, though, so an expression like eventOccurs0 + 1 is evaluated at run time
   * and not folded at compile time.
   */
  public static final int eventOccurs0;

  static {
    eventOccurs0 = 2131165281;
  }

  public static final int eventOccurs1;

  static {
    eventOccurs1 = 2131165282;
  }

  public static final int eventOccursN;

  static {
    eventOccursN = 2131165283;
  }

  public static final int events_settings =2131165284;
  public static final int google_play_services =2131165285;
  public static final int house_address =2131165286;
  public static final int layout_address_not_configured =2131165287;
  public static final int less_than_km;

  static {
    less_than_km = 2131165288;
  }

  public static final int location_;

  static {
    location_ = 2131165289;
  }

  public static final int map =2131165290;
  public static final int more_information_;

  static {
    more_information_ = 2131165291;
  }

  public static final int my_remarks =2131165292;
  public static final int my_review = 2131165293;
  public static final int new_data_ready;

  static {
    new_data_ready = 2131165294;
  }

  public static final int no_internet_no_offline;

  static {
    no_internet_no_offline = 2131165295;
  }

  public static final int no_network;

  static {
    no_network = 2131165296;
  }

  public static final int no_update_reason_network =2131165297;
  public static final int only_wifi =2131165298;
  public static final int only_wifi_summary =2131165299;
  public static final int op_km;

  static {
    op_km = 2131165300;
  }

  public static final int openbron_licenties =2131165301;
  public static final int pref_cat_eventFields =2131165302;
  public static final int pref_distance =2131165303;
  public static final int pref_language =2131165304;
  public static final int pref_preferences =2131165305;
  public static final int privacy =2131165306;
  public static final int privacy_summary =2131165307;
  public static final int refresh;

  static {
    refresh = 2131165308;
  }

  /**
   * remoteDb is set to 2131165352, a value from the late run, while its textual neighbours reviews
   * and review_statement hold 2131165310 and 2131165309.
   */
  public static final int remoteDb;

  static {
    remoteDb = 2131165352;
  }

  public static final int reviews;

  static {
    reviews = 2131165310;
  }

  public static final int review_statement = 2131165309;
  public static final int route =2131165311;
  public static final int save = 2131165312;
  public static final int search;

  static {
    search = 2131165313;
  }

  public static final int select_days = 2131165314;
  public static final int select_days_summary = 2131165315;
  public static final int settings;

  static {
    settings = 2131165316;
  }

  public static final int share =2131165317;
  public static final int share_content;

  static {
    share_content = 2131165318;
  }

  public static final int share_using;

  static {
    share_using = 2131165319;
  }

  public static final int street =2131165320;
  public static final int sync =2131165321;
  public static final int sync_active =2131165322;
  public static final int sync_active_summary =2131165323;
  public static final int sync_summary =2131165324;
  public static final int tab_title_about;

  static {
    tab_title_about = 2131165325;
  }

  public static final int tab_title_donations;

  static {
    tab_title_donations = 2131165326;
  }

  public static final int tour_is_cancelled;

  static {
    tour_is_cancelled = 2131165327;
  }

  public static final int traveldistance_and_time;

  static {
    traveldistance_and_time = 2131165328;
  }

  /**
   * txt_about_1 to txt_about_5 run consecutively from 2131165329 to 2131165333, so txt_about_1 + k
   * gives txt_about_(k+1) for k from 0 to 4.
   */
  public static final int txt_about_1 = 2131165329;
  public static final int txt_about_2 = 2131165330;
  public static final int txt_about_3 = 2131165331;
  public static final int txt_about_4 = 2131165332;
  public static final int txt_about_5 = 2131165333;
  public static final int use_address =2131165334;
  public static final int use_large_text =2131165335;
  public static final int using_html;

  static {
    using_html = 2131165336;
  }

  public static final int voucher_is_invalid;

  static {
    voucher_is_invalid = 2131165337;
  }

  public static final int voucher_no_network;

  static {
    voucher_no_network = 2131165338;
  }

  public static final int voucher_subtitle = 2131165339;
  public static final int wait_loading = 2131165340;
  public static final int zet_address_explain = 2131165341;
  public static final int zet_adress_explain2 = 2131165342;
  /**
   * From here the values rise from 2131165343 in declaration order; 2131165345, 2131165347,
   * 2131165352 and 2131165354 are skipped because fields declared earlier hold them.
   */
  public static final int action_settings = 2131165343;
  public static final int ad_config_url;

  static {
    ad_config_url = 2131165344;
  }

  /**
   * VoucherManager.registerVoucher resolves appid with Context.getString and appends the text as
   * the last path segment of the register URI; as a blank final it is read at run time.
   */
  public static final int appid;

  static {
    appid = 2131165346;
  }

  public static final int character_counter_pattern = 2131165348;
  public static final int empty = 2131165349;
  public static final int hello_blank_fragment = 2131165350;
  public static final int hello_world = 2131165351;
  public static final int title_activity_review_details = 2131165353;
  public static final int xxx_xxx = 2131165355;
}

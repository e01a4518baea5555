/*
 * Holds the integer resource IDs for the drawables the emoji module uses: support-library widget
 * graphics, checkbox and radio animations, emoji backspace, category and recent icons, emoji
 * sheets, notification backgrounds and tooltip frames. It has no methods, and callers read the
 * public static final fields directly. Most fields are compile-time constants. The eight
 * emoji_google_category fields are blank finals that the static initializer at the bottom sets, so
 * they hold their values only once the class has been initialized.
 */
package app.emoji;

/**
 * Drawable resource IDs used by the emoji module.
 */
public final class DrawableIds {
  /**
   * Fields from here through abc_vector_test form one unbroken run, each value one more than the
   * one above it. So 2131230829 through 2131230914 cover exactly these 86 names, in the
   * alphabetical order of the names.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230829;

  public static final int abc_action_bar_item_background_material = 2131230830;

  public static final int abc_btn_borderless_material = 2131230831;

  public static final int abc_btn_check_material = 2131230832;

  public static final int abc_btn_check_material_anim = 2131230833;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230834;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230835;

  public static final int abc_btn_colored_material = 2131230836;

  public static final int abc_btn_default_mtrl_shape = 2131230837;

  public static final int abc_btn_radio_material = 2131230838;

  public static final int abc_btn_radio_material_anim = 2131230839;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230840;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230841;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230842;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230843;

  public static final int abc_cab_background_internal_bg = 2131230844;

  public static final int abc_cab_background_top_material = 2131230845;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230846;

  public static final int abc_control_background_material = 2131230847;

  public static final int abc_dialog_material_background = 2131230848;

  public static final int abc_edit_text_material = 2131230849;

  public static final int abc_ic_ab_back_material = 2131230850;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230851;

  public static final int abc_ic_clear_material = 2131230852;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230853;

  public static final int abc_ic_go_search_api_material = 2131230854;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230855;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230856;

  public static final int abc_ic_menu_overflow_material = 2131230857;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230858;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230859;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230860;

  public static final int abc_ic_search_api_material = 2131230861;

  public static final int abc_ic_star_black_16dp = 2131230862;

  public static final int abc_ic_star_black_36dp = 2131230863;

  public static final int abc_ic_star_black_48dp = 2131230864;

  public static final int abc_ic_star_half_black_16dp = 2131230865;

  public static final int abc_ic_star_half_black_36dp = 2131230866;

  public static final int abc_ic_star_half_black_48dp = 2131230867;

  public static final int abc_ic_voice_search_api_material = 2131230868;

  public static final int abc_item_background_holo_dark = 2131230869;

  public static final int abc_item_background_holo_light = 2131230870;

  public static final int abc_list_divider_material = 2131230871;

  public static final int abc_list_divider_mtrl_alpha = 2131230872;

  public static final int abc_list_focused_holo = 2131230873;

  public static final int abc_list_longpressed_holo = 2131230874;

  public static final int abc_list_pressed_holo_dark = 2131230875;

  public static final int abc_list_pressed_holo_light = 2131230876;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230877;

  public static final int abc_list_selector_background_transition_holo_light = 2131230878;

  public static final int abc_list_selector_disabled_holo_dark = 2131230879;

  public static final int abc_list_selector_disabled_holo_light = 2131230880;

  public static final int abc_list_selector_holo_dark = 2131230881;

  public static final int abc_list_selector_holo_light = 2131230882;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230883;

  public static final int abc_popup_background_mtrl_mult = 2131230884;

  public static final int abc_ratingbar_indicator_material = 2131230885;

  public static final int abc_ratingbar_material = 2131230886;

  public static final int abc_ratingbar_small_material = 2131230887;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230888;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230889;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230890;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230891;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230892;

  public static final int abc_seekbar_thumb_material = 2131230893;

  public static final int abc_seekbar_tick_mark_material = 2131230894;

  public static final int abc_seekbar_track_material = 2131230895;

  public static final int abc_spinner_mtrl_am_alpha = 2131230896;

  public static final int abc_spinner_textfield_background_material = 2131230897;

  public static final int abc_switch_thumb_material = 2131230898;

  public static final int abc_switch_track_mtrl_alpha = 2131230899;

  public static final int abc_tab_indicator_material = 2131230900;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230901;

  public static final int abc_text_cursor_material = 2131230902;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230903;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230904;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230905;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230906;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230907;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230908;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230909;

  public static final int abc_textfield_default_mtrl_alpha = 2131230910;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230911;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230912;

  public static final int abc_textfield_search_material = 2131230913;

  public static final int abc_vector_test = 2131230914;

  /**
   * The btn_ values restart well above abc_vector_test and form two runs: 2131230976 to 2131230979
   * for the checkbox names and 2131230984 to 2131230987 for the radio names. Code should not
   * assume that IDs from different groups are adjacent.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230976;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230977;

  public static final int btn_checkbox_unchecked_mtrl = 2131230978;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230979;

  public static final int btn_radio_off_mtrl = 2131230984;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230985;

  public static final int btn_radio_on_mtrl = 2131230986;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230987;

  /**
   * emoji_backspace at 2131231321 starts a run that continues without gaps. The categories
   * assigned in the static block take 2131231322 to 2131231329, the sheets take 2131231330 to
   * 2131231385, and emoji_recent takes 2131231386.
   */
  public static final int emoji_backspace = 2131231321;

  /**
   * This field and the seven below it are declared without a value, so they are not constant
   * expressions. Unlike the other fields, they cannot be used as case labels in a switch or as
   * annotation values.
   */
  public static final int emoji_google_category_activities;

  public static final int emoji_google_category_animalsandnature;

  public static final int emoji_google_category_flags;

  public static final int emoji_google_category_foodanddrink;

  public static final int emoji_google_category_objects;

  public static final int emoji_google_category_smileysandpeople;

  public static final int emoji_google_category_symbols;

  public static final int emoji_google_category_travelandplaces;

  /**
   * Sheet IDs follow the text order of the names, not the numeric suffix. sheet_0 is 2131231330
   * and sheet_1 is 2131231331, but sheet_10 is 2131231332 and sheet_2 is 2131231342. Code needing
   * sheet N must therefore pick the named field rather than add N to sheet_0; the 56 sheets are
   * numbered 0 to 55.
   */
  public static final int emoji_google_sheet_0 = 2131231330;

  public static final int emoji_google_sheet_1 = 2131231331;

  public static final int emoji_google_sheet_10 = 2131231332;

  public static final int emoji_google_sheet_11 = 2131231333;

  public static final int emoji_google_sheet_12 = 2131231334;

  public static final int emoji_google_sheet_13 = 2131231335;

  public static final int emoji_google_sheet_14 = 2131231336;

  public static final int emoji_google_sheet_15 = 2131231337;

  public static final int emoji_google_sheet_16 = 2131231338;

  public static final int emoji_google_sheet_17 = 2131231339;

  public static final int emoji_google_sheet_18 = 2131231340;

  public static final int emoji_google_sheet_19 = 2131231341;

  public static final int emoji_google_sheet_2 = 2131231342;

  public static final int emoji_google_sheet_20 = 2131231343;

  public static final int emoji_google_sheet_21 = 2131231344;

  public static final int emoji_google_sheet_22 = 2131231345;

  public static final int emoji_google_sheet_23 = 2131231346;

  public static final int emoji_google_sheet_24 = 2131231347;

  public static final int emoji_google_sheet_25 = 2131231348;

  public static final int emoji_google_sheet_26 = 2131231349;

  public static final int emoji_google_sheet_27 = 2131231350;

  public static final int emoji_google_sheet_28 = 2131231351;

  public static final int emoji_google_sheet_29 = 2131231352;

  public static final int emoji_google_sheet_3 = 2131231353;

  public static final int emoji_google_sheet_30 = 2131231354;

  public static final int emoji_google_sheet_31 = 2131231355;

  public static final int emoji_google_sheet_32 = 2131231356;

  public static final int emoji_google_sheet_33 = 2131231357;

  public static final int emoji_google_sheet_34 = 2131231358;

  public static final int emoji_google_sheet_35 = 2131231359;

  public static final int emoji_google_sheet_36 = 2131231360;

  public static final int emoji_google_sheet_37 = 2131231361;

  public static final int emoji_google_sheet_38 = 2131231362;

  public static final int emoji_google_sheet_39 = 2131231363;

  public static final int emoji_google_sheet_4 = 2131231364;

  public static final int emoji_google_sheet_40 = 2131231365;

  public static final int emoji_google_sheet_41 = 2131231366;

  public static final int emoji_google_sheet_42 = 2131231367;

  public static final int emoji_google_sheet_43 = 2131231368;

  public static final int emoji_google_sheet_44 = 2131231369;

  public static final int emoji_google_sheet_45 = 2131231370;

  public static final int emoji_google_sheet_46 = 2131231371;

  public static final int emoji_google_sheet_47 = 2131231372;

  public static final int emoji_google_sheet_48 = 2131231373;

  public static final int emoji_google_sheet_49 = 2131231374;

  public static final int emoji_google_sheet_5 = 2131231375;

  public static final int emoji_google_sheet_50 = 2131231376;

  public static final int emoji_google_sheet_51 = 2131231377;

  public static final int emoji_google_sheet_52 = 2131231378;

  public static final int emoji_google_sheet_53 = 2131231379;

  public static final int emoji_google_sheet_54 = 2131231380;

  public static final int emoji_google_sheet_55 = 2131231381;

  public static final int emoji_google_sheet_6 = 2131231382;

  public static final int emoji_google_sheet_7 = 2131231383;

  public static final int emoji_google_sheet_8 = 2131231384;

  public static final int emoji_google_sheet_9 = 2131231385;

  public static final int emoji_recent = 2131231386;

  /**
   * Notification IDs are not consecutive: 2131231993, then 2131231995 to 2131232000, then
   * 2131232002 to 2131232006. They cannot be walked as a numeric range.
   */
  public static final int notification_action_background = 2131231993;

  public static final int notification_bg = 2131231995;

  public static final int notification_bg_low = 2131231996;

  public static final int notification_bg_low_normal = 2131231997;

  public static final int notification_bg_low_pressed = 2131231998;

  public static final int notification_bg_normal = 2131231999;

  public static final int notification_bg_normal_pressed = 2131232000;

  public static final int notification_icon_background = 2131232002;

  public static final int notification_template_icon_bg = 2131232003;

  public static final int notification_template_icon_low_bg = 2131232004;

  public static final int notification_tile_bg = 2131232005;

  public static final int notify_panel_notification_icon_bg = 2131232006;

  /**
   * The two tooltip frames are adjacent values, with dark before light.
   */
  public static final int tooltip_frame_dark = 2131232166;

  public static final int tooltip_frame_light = 2131232167;

  // Assigned here, so these are not compile-time constants inlined into callers
  static {
    // These values fall between emoji_backspace and emoji_google_sheet_0, one per category in
    // alphabetical name order. Each blank final must be assigned exactly once, so dropping or
    // repeating an assignment here fails to compile.
    emoji_google_category_activities = 2131231322;
    emoji_google_category_animalsandnature = 2131231323;
    emoji_google_category_flags = 2131231324;
    emoji_google_category_foodanddrink = 2131231325;
    emoji_google_category_objects = 2131231326;
    emoji_google_category_smileysandpeople = 2131231327;
    emoji_google_category_symbols = 2131231328;
    emoji_google_category_travelandplaces = 2131231329;
  }
}

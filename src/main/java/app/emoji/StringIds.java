/*
 * Holds the integer string resource IDs for the text the emoji module uses: support-library action
 * bar, menu shortcut and search labels, emoji backspace and category names, library credit entries
 * and a few other labels. It has no methods, and callers read the static fields directly. The
 * eight emoji_google_category fields are blank finals that the static initializer fills in.
 * Several names, such as emoji_backspace, also appear in the drawable ID class with different
 * values, so an ID must come from the class that matches the resource type it is passed to.
 */
package app.emoji;

/**
 * String resource IDs used by the emoji module.
 */
public final class StringIds {
  /**
   * The abc_ fields are one unbroken run from 2131820614 to 2131820640, each value one more than
   * the one before, in alphabetical order of the names: 27 IDs in all.
   */
  public static final int abc_action_bar_home_description = 2131820614;

  public static final int abc_action_bar_up_description = 2131820615;

  public static final int abc_action_menu_overflow_description = 2131820616;

  public static final int abc_action_mode_done = 2131820617;

  public static final int abc_activity_chooser_view_see_all = 2131820618;

  public static final int abc_activitychooserview_choose_application = 2131820619;

  public static final int abc_capital_off = 2131820620;

  public static final int abc_capital_on = 2131820621;

  public static final int abc_menu_alt_shortcut_label = 2131820622;

  public static final int abc_menu_ctrl_shortcut_label = 2131820623;

  public static final int abc_menu_delete_shortcut_label = 2131820624;

  public static final int abc_menu_enter_shortcut_label = 2131820625;

  public static final int abc_menu_function_shortcut_label = 2131820626;

  public static final int abc_menu_meta_shortcut_label = 2131820627;

  public static final int abc_menu_shift_shortcut_label = 2131820628;

  public static final int abc_menu_space_shortcut_label = 2131820629;

  public static final int abc_menu_sym_shortcut_label = 2131820630;

  public static final int abc_prepend_shortcut_label = 2131820631;

  public static final int abc_search_hint = 2131820632;

  public static final int abc_searchview_description_clear = 2131820633;

  public static final int abc_searchview_description_query = 2131820634;

  public static final int abc_searchview_description_search = 2131820635;

  public static final int abc_searchview_description_submit = 2131820636;

  public static final int abc_searchview_description_voice = 2131820637;

  public static final int abc_shareactionprovider_share_with = 2131820638;

  public static final int abc_shareactionprovider_share_with_application = 2131820639;

  public static final int abc_toolbar_collapse_description = 2131820640;

  public static final int define_emoji = 2131821087;

  public static final int emoji_backspace = 2131821182;

  /**
   * emoji_category_recent is 2131821183, and the category strings assigned in the static block
   * continue from 2131821184. The recent label and the eight category labels are therefore nine
   * consecutive IDs.
   */
  public static final int emoji_category_recent = 2131821183;

  public static final int emoji_google_category_activities;

  public static final int emoji_google_category_animalsandnature;

  public static final int emoji_google_category_flags;

  public static final int emoji_google_category_foodanddrink;

  public static final int emoji_google_category_objects;

  public static final int emoji_google_category_smileysandpeople;

  public static final int emoji_google_category_symbols;

  public static final int emoji_google_category_travelandplaces;

  /**
   * The ten library_emoji fields are consecutive values from 2131821588 to 2131821597, naming
   * credit strings such as the library name, author, licence ID and website.
   */
  public static final int library_emoji_author = 2131821588;

  public static final int library_emoji_isOpenSource = 2131821589;

  public static final int library_emoji_libraryDescription = 2131821590;

  public static final int library_emoji_libraryName = 2131821591;

  public static final int library_emoji_libraryVersion = 2131821592;

  public static final int library_emoji_libraryWebsite = 2131821593;

  public static final int library_emoji_licenseId = 2131821594;

  public static final int library_emoji_owner = 2131821595;

  public static final int library_emoji_repositoryLink = 2131821596;

  public static final int library_emoji_year = 2131821597;

  public static final int search_menu_title = 2131822158;

  public static final int status_bar_notification_info_overflow = 2131822316;

  // Assigned here, so these are not compile-time constants inlined into callers
  static {
    // Values here run from 2131821184 to 2131821191 in alphabetical name order. They differ from
    // the same-named drawable IDs, which run from 2131231322 to 2131231329.
    emoji_google_category_activities = 2131821184;
    emoji_google_category_animalsandnature = 2131821185;
    emoji_google_category_flags = 2131821186;
    emoji_google_category_foodanddrink = 2131821187;
    emoji_google_category_objects = 2131821188;
    emoji_google_category_smileysandpeople = 2131821189;
    emoji_google_category_symbols = 2131821190;
    emoji_google_category_travelandplaces = 2131821191;
  }
}

/*
 * Holds named int constants for strings in the same form as ColorResources: static final fields
 * read by name, with values rising in the alphabetical order of the names but with gaps. One
 * field, mdtp_item_is_selected, is left blank and given its value in the static block. Unlike the
 * others, it is therefore not copied into callers at compile time and cannot serve as a switch
 * case label.
 */
package app.resources;

public final class StringResources {
	/**
	 * The abc_ values run from 2131820614 to 2131820621, then jump to 2131820632 at
	 * abc_search_hint, so the ten values between them match no field here.
	 */
	public static final int abc_action_bar_home_description = 2131820614;
	public static final int abc_action_bar_up_description = 2131820615;
	public static final int abc_action_menu_overflow_description = 2131820616;
	public static final int abc_action_mode_done = 2131820617;
	public static final int abc_activity_chooser_view_see_all = 2131820618;
	public static final int abc_activitychooserview_choose_application = 2131820619;
	public static final int abc_capital_off = 2131820620;
	public static final int abc_capital_on = 2131820621;
	public static final int abc_search_hint = 2131820632;
	public static final int abc_searchview_description_clear = 2131820633;
	public static final int abc_searchview_description_query = 2131820634;
	public static final int abc_searchview_description_search = 2131820635;
	public static final int abc_searchview_description_submit = 2131820636;
	public static final int abc_searchview_description_voice = 2131820637;
	public static final int abc_shareactionprovider_share_with = 2131820638;
	public static final int abc_shareactionprovider_share_with_application = 2131820639;
	public static final int abc_toolbar_collapse_description = 2131820640;
	public static final int appbar_scrolling_view_behavior = 2131820787;
	public static final int bottom_sheet_behavior = 2131820839;
	public static final int character_counter_pattern = 2131820894;
	/**
	 * The mdtp_ strings run without a gap from 2131821641 to 2131821676 once mdtp_item_is_selected
	 * is counted at 2131821654, between mdtp_hour_picker_description (2131821653) and
	 * mdtp_minute_picker_description (2131821655).
	 */
	public static final int mdtp_am = 2131821641;
	public static final int mdtp_ampm_circle_radius_multiplier = 2131821642;
	public static final int mdtp_cancel = 2131821643;
	public static final int mdtp_circle_radius_multiplier = 2131821644;
	public static final int mdtp_circle_radius_multiplier_24HourMode = 2131821645;
	public static final int mdtp_date = 2131821646;
	public static final int mdtp_date_v1_monthyear = 2131821647;
	public static final int mdtp_date_v2_daymonthyear = 2131821648;
	public static final int mdtp_day_of_week_label_typeface = 2131821649;
	public static final int mdtp_day_picker_description = 2131821650;
	public static final int mdtp_deleted_key = 2131821651;
	public static final int mdtp_done_label = 2131821652;
	public static final int mdtp_hour_picker_description = 2131821653;
	/**
	 * A blank final whose value comes only from the static block; a second assignment anywhere
	 * would not compile.
	 */
	public static final int mdtp_item_is_selected;
	public static final int mdtp_minute_picker_description = 2131821655;
	public static final int mdtp_numbers_radius_multiplier_inner = 2131821656;
	public static final int mdtp_numbers_radius_multiplier_normal = 2131821657;
	public static final int mdtp_numbers_radius_multiplier_outer = 2131821658;
	public static final int mdtp_ok = 2131821659;
	public static final int mdtp_pm = 2131821660;
	public static final int mdtp_radial_numbers_typeface = 2131821661;
	public static final int mdtp_sans_serif = 2131821662;
	public static final int mdtp_second_picker_description = 2131821663;
	public static final int mdtp_select_day = 2131821664;
	public static final int mdtp_select_hours = 2131821665;
	public static final int mdtp_select_minutes = 2131821666;
	public static final int mdtp_select_seconds = 2131821667;
	public static final int mdtp_select_year = 2131821668;
	public static final int mdtp_selection_radius_multiplier = 2131821669;
	public static final int mdtp_text_size_multiplier_inner = 2131821670;
	public static final int mdtp_text_size_multiplier_normal = 2131821671;
	public static final int mdtp_text_size_multiplier_outer = 2131821672;
	public static final int mdtp_time = 2131821673;
	public static final int mdtp_time_placeholder = 2131821674;
	public static final int mdtp_time_separator = 2131821675;
	public static final int mdtp_year_picker_description = 2131821676;
	public static final int password_toggle_content_description = 2131821909;
	public static final int path_password_eye = 2131821913;
	public static final int path_password_eye_mask_strike_through = 2131821914;
	public static final int path_password_eye_mask_visible = 2131821915;
	public static final int path_password_strike_through = 2131821916;
	public static final int search_menu_title = 2131822158;
	public static final int status_bar_notification_info_overflow = 2131822316;
	
	static {
		// Runs once during class initialization, before any other class can read this field.
		mdtp_item_is_selected = 2131821654;
	}
}

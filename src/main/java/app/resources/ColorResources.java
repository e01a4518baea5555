/*
 * Holds a fixed table of named int constants for colors, all static and final, so code reads them
 * by name, as ColorResources.design_error, without making an instance. Values rise in the order
 * the fields are declared, which is alphabetical by name, but they have gaps, so one value cannot
 * be worked out from another by counting. Most fields are compile-time constants that the Java
 * compiler copies into each class that reads them. The two left blank here and set in the static
 * block below are read from this class at run time instead.
 */
package app.resources;

public final class ColorResources {
	/**
	 * The abc_ fields run from 2131099918 to 2131099941 with no gaps, each one more than the field
	 * before it.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131099918;
	public static final int abc_background_cache_hint_selector_material_light = 2131099919;
	public static final int abc_btn_colored_borderless_text_material = 2131099920;
	public static final int abc_btn_colored_text_material = 2131099921;
	public static final int abc_color_highlight_material = 2131099922;
	public static final int abc_hint_foreground_material_dark = 2131099923;
	public static final int abc_hint_foreground_material_light = 2131099924;
	public static final int abc_input_method_navigation_guard = 2131099925;
	public static final int abc_primary_text_disable_only_material_dark = 2131099926;
	public static final int abc_primary_text_disable_only_material_light = 2131099927;
	public static final int abc_primary_text_material_dark = 2131099928;
	public static final int abc_primary_text_material_light = 2131099929;
	public static final int abc_search_url_text = 2131099930;
	public static final int abc_search_url_text_normal = 2131099931;
	public static final int abc_search_url_text_pressed = 2131099932;
	public static final int abc_search_url_text_selected = 2131099933;
	public static final int abc_secondary_text_material_dark = 2131099934;
	public static final int abc_secondary_text_material_light = 2131099935;
	public static final int abc_tint_btn_checkable = 2131099936;
	public static final int abc_tint_default = 2131099937;
	public static final int abc_tint_edittext = 2131099938;
	public static final int abc_tint_seek_thumb = 2131099939;
	public static final int abc_tint_spinner = 2131099940;
	public static final int abc_tint_switch_track = 2131099941;
	/**
	 * The run breaks here. abc_tint_switch_track is 2131099941 and accent_material_dark jumps to
	 * 2131099956, a step of 15, so the values between them belong to no field in this class.
	 */
	public static final int accent_material_dark = 2131099956;
	public static final int accent_material_light = 2131099957;
	public static final int background_floating_material_dark = 2131099966;
	public static final int background_floating_material_light = 2131099967;
	public static final int background_material_dark = 2131099968;
	public static final int background_material_light = 2131099969;
	/**
	 * Another gap: background_material_light is 2131099969 and
	 * bright_foreground_disabled_material_dark is 2131099977, so adding a field between them would
	 * not be predictable by arithmetic on its neighbours.
	 */
	public static final int bright_foreground_disabled_material_dark = 2131099977;
	public static final int bright_foreground_disabled_material_light = 2131099978;
	public static final int bright_foreground_inverse_material_dark = 2131099979;
	public static final int bright_foreground_inverse_material_light = 2131099980;
	public static final int bright_foreground_material_dark = 2131099981;
	public static final int bright_foreground_material_light = 2131099982;
	public static final int button_material_dark = 2131099989;
	public static final int button_material_light = 2131099990;
	/**
	 * The design_ fields start at 2131100109 and skip values among themselves.
	 * design_bottom_navigation_shadow_color at 2131100109 is followed by design_error at
	 * 2131100137, and 2131100145 falls between design_fab_stroke_top_outer_color and
	 * design_snackbar_background_color, so nothing should rely on these values being consecutive.
	 */
	public static final int design_bottom_navigation_shadow_color = 2131100109;
	public static final int design_error = 2131100137;
	public static final int design_fab_shadow_end_color = 2131100138;
	public static final int design_fab_shadow_mid_color = 2131100139;
	public static final int design_fab_shadow_start_color = 2131100140;
	public static final int design_fab_stroke_end_inner_color = 2131100141;
	public static final int design_fab_stroke_end_outer_color = 2131100142;
	public static final int design_fab_stroke_top_inner_color = 2131100143;
	public static final int design_fab_stroke_top_outer_color = 2131100144;
	public static final int design_snackbar_background_color = 2131100146;
	public static final int dim_foreground_disabled_material_dark = 2131100149;
	public static final int dim_foreground_disabled_material_light = 2131100150;
	public static final int dim_foreground_material_dark = 2131100151;
	public static final int dim_foreground_material_light = 2131100152;
	public static final int foreground_material_dark = 2131100187;
	public static final int foreground_material_light = 2131100188;
	public static final int highlighted_text_material_dark = 2131100243;
	public static final int highlighted_text_material_light = 2131100244;
	/**
	 * The material_ fields run from 2131100269 to 2131100280 in text order, which is why
	 * material_grey_50 (2131100276) comes after material_grey_300 (2131100275): "50" sorts after
	 * "300" as text, not as a number.
	 */
	public static final int material_blue_grey_800 = 2131100269;
	public static final int material_blue_grey_900 = 2131100270;
	public static final int material_blue_grey_950 = 2131100271;
	public static final int material_deep_teal_200 = 2131100272;
	public static final int material_deep_teal_500 = 2131100273;
	public static final int material_grey_100 = 2131100274;
	public static final int material_grey_300 = 2131100275;
	public static final int material_grey_50 = 2131100276;
	public static final int material_grey_600 = 2131100277;
	public static final int material_grey_800 = 2131100278;
	public static final int material_grey_850 = 2131100279;
	public static final int material_grey_900 = 2131100280;
	/**
	 * Declared without a value, so it is a blank final rather than a compile-time constant. The
	 * static block gives it 2131100290, one less than mdtp_accent_color_dark, which keeps the
	 * ascending order. Because it is not a constant variable, it cannot be used as a switch case
	 * label or an annotation value, and it is not copied into the classes that read it.
	 */
	public static final int mdtp_accent_color;
	public static final int mdtp_accent_color_dark = 2131100291;
	public static final int mdtp_accent_color_focused = 2131100292;
	public static final int mdtp_ampm_text_color = 2131100293;
	public static final int mdtp_background_color = 2131100294;
	public static final int mdtp_button_color = 2131100295;
	public static final int mdtp_button_selected = 2131100296;
	public static final int mdtp_calendar_header = 2131100297;
	public static final int mdtp_calendar_selected_date_text = 2131100298;
	public static final int mdtp_circle_background = 2131100299;
	public static final int mdtp_circle_background_dark_theme = 2131100300;
	public static final int mdtp_circle_color = 2131100301;
	public static final int mdtp_dark_gray = 2131100302;
	public static final int mdtp_date_picker_month_day = 2131100303;
	public static final int mdtp_date_picker_month_day_dark_theme = 2131100304;
	public static final int mdtp_date_picker_selector = 2131100305;
	public static final int mdtp_date_picker_text_disabled = 2131100306;
	public static final int mdtp_date_picker_text_disabled_dark_theme = 2131100307;
	public static final int mdtp_date_picker_text_highlighted = 2131100308;
	public static final int mdtp_date_picker_text_highlighted_dark_theme = 2131100309;
	public static final int mdtp_date_picker_text_normal = 2131100310;
	public static final int mdtp_date_picker_text_normal_dark_theme = 2131100311;
	public static final int mdtp_date_picker_view_animator = 2131100312;
	public static final int mdtp_date_picker_view_animator_dark_theme = 2131100313;
	public static final int mdtp_date_picker_year_selector = 2131100314;
	public static final int mdtp_done_disabled_dark = 2131100315;
	public static final int mdtp_done_text_color = 2131100316;
	public static final int mdtp_done_text_color_dark = 2131100317;
	public static final int mdtp_done_text_color_dark_disabled = 2131100318;
	public static final int mdtp_done_text_color_dark_normal = 2131100319;
	public static final int mdtp_done_text_color_disabled = 2131100320;
	public static final int mdtp_done_text_color_normal = 2131100321;
	public static final int mdtp_light_gray = 2131100322;
	public static final int mdtp_line_background = 2131100323;
	public static final int mdtp_line_dark = 2131100324;
	public static final int mdtp_neutral_pressed = 2131100325;
	public static final int mdtp_numbers_text_color = 2131100326;
	public static final int mdtp_red = 2131100327;
	public static final int mdtp_red_focused = 2131100328;
	/**
	 * Also a blank final set in the static block, to 2131100329. That fills the slot between
	 * mdtp_red_focused at 2131100328 and mdtp_white at 2131100330, and the same limits on switch
	 * labels and inlining apply as for mdtp_accent_color.
	 */
	public static final int mdtp_transparent_black;
	public static final int mdtp_white = 2131100330;
	/**
	 * The notification_ values skip one: notification_action_color_filter is 2131100386 and
	 * notification_icon_bg_color is 2131100388, so 2131100387 matches no field here.
	 */
	public static final int notification_action_color_filter = 2131100386;
	public static final int notification_icon_bg_color = 2131100388;
	public static final int notification_material_background_media_default_color = 2131100389;
	/**
	 * From here to the end, each name comes as a _dark and _light pair, and the _light value is
	 * always one more than its _dark partner. For example, primary_material_dark is 2131100403 and
	 * primary_material_light is 2131100404.
	 */
	public static final int primary_dark_material_dark = 2131100401;
	public static final int primary_dark_material_light = 2131100402;
	public static final int primary_material_dark = 2131100403;
	public static final int primary_material_light = 2131100404;
	public static final int primary_text_default_material_dark = 2131100405;
	public static final int primary_text_default_material_light = 2131100406;
	public static final int primary_text_disabled_material_dark = 2131100407;
	public static final int primary_text_disabled_material_light = 2131100408;
	public static final int ripple_material_dark = 2131100419;
	public static final int ripple_material_light = 2131100420;
	public static final int secondary_text_default_material_dark = 2131100424;
	public static final int secondary_text_default_material_light = 2131100425;
	public static final int secondary_text_disabled_material_dark = 2131100426;
	public static final int secondary_text_disabled_material_light = 2131100427;
	public static final int switch_thumb_disabled_material_dark = 2131100439;
	public static final int switch_thumb_disabled_material_light = 2131100440;
	public static final int switch_thumb_material_dark = 2131100441;
	public static final int switch_thumb_material_light = 2131100442;
	public static final int switch_thumb_normal_material_dark = 2131100443;
	public static final int switch_thumb_normal_material_light = 2131100444;
	
	static {
		// Java runs this block during class initialization, which finishes before code in any
		// other class can read these two fields. Each blank static final must be assigned exactly
		// once, so removing either line here while keeping its declaration stops compilation.
		mdtp_accent_color = 2131100290;
		mdtp_transparent_black = 2131100329;
	}
}

/*
 * Holds int constants named after dimension resources, grouped by the prefixes action, compat,
 * default_tooltip and notification. Each value is a fixed literal rather than a lookup, and the
 * class holds only static fields.
 */
package ui.tooltip;

public final class DimenResources {

	//region Public Static Resources
	public static final int action_button_padding = 2131165263;
	public static final int action_button_width = 2131165264;
	public static final int compat_button_inset_horizontal_material = 2131165312;
	public static final int compat_button_inset_vertical_material = 2131165313;
	public static final int compat_button_padding_horizontal_material = 2131165314;
	public static final int compat_button_padding_vertical_material = 2131165315;
	public static final int compat_control_corner_material = 2131165316;
	public static final int compat_notification_large_icon_max_height = 2131165317;
	public static final int compat_notification_large_icon_max_width = 2131165318;
	/**
	 * The four default_tooltip values are consecutive, from 2131165344 to 2131165347.
	 */
	public static final int default_tooltip_arrow_height = 2131165344;
	public static final int default_tooltip_arrow_width = 2131165345;
	public static final int default_tooltip_margin = 2131165346;
	public static final int default_tooltip_padding = 2131165347;
	/**
	 * The notification values run consecutively from 2131165645 to 2131165659, one for each name
	 * in the order listed.
	 */
	public static final int notification_action_icon_size = 2131165645;
	public static final int notification_action_text_size = 2131165646;
	public static final int notification_big_circle_margin = 2131165647;
	public static final int notification_content_margin_start = 2131165648;
	public static final int notification_large_icon_height = 2131165649;
	public static final int notification_large_icon_width = 2131165650;
	public static final int notification_main_column_padding_top = 2131165651;
	public static final int notification_media_narrow_margin = 2131165652;
	public static final int notification_right_icon_size = 2131165653;
	public static final int notification_right_side_padding_top = 2131165654;
	public static final int notification_small_icon_background_padding = 2131165655;
	public static final int notification_small_icon_size_as_large = 2131165656;
	public static final int notification_subtext_size = 2131165657;
	public static final int notification_top_pad = 2131165658;
	public static final int notification_top_pad_large_text = 2131165659;
	//endregion
}

/*
 * Holds the views of a feed row that shows a poll: the question, five answer slots offered both as
 * radio buttons and as check boxes, update and submit buttons, and five result rows with bars. The
 * constructor binds every annotated view to the row and creates an empty vote model. The poll
 * state fields start with no options, multiple selection switched on, and that fresh vote.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelVote;

import java.util.ArrayList;

public class FeedPostPollViewHolder extends FeedPostViewHolder {
	@BindView(R.id.text_type_feed_post_parent_relative_layout)
	RelativeLayout textTypeFeedPostParentRelativeLayout;

	// Post item information
	@BindView(R.id.user_name_text_view)
	TextView userNameTextView;

	@BindView(R.id.date_time_text_view)
	TextView dateTimeTextView;

	@BindView(R.id.option_menu_image_view)
	ImageView optionMenuImageView;

	@BindView(R.id.question_text)
	TextView questionTxt;

	@BindView(R.id.extra_info_text_view)
	TextView extraInfoTextView;

	/**
	 * The id names a recycler view but the field is typed LinearLayout, so the layout must declare
	 * a LinearLayout or a subclass under that id, or binding throws.
	 */
	@BindView(R.id.recycler_view_multi_select)
	LinearLayout mMultiSelectLinearLayout;

	@BindView(R.id.fieldRadioGroup)
	RadioGroup radioGroup;

	@BindView(R.id.checkBoxSelection1)
	CheckBox checkBoxSelection1;

	@BindView(R.id.checkBoxSelection2)
	CheckBox checkBoxSelection2;

	@BindView(R.id.checkBoxSelection3)
	CheckBox checkBoxSelection3;

	@BindView(R.id.checkBoxSelection4)
	CheckBox checkBoxSelection4;

	@BindView(R.id.checkBoxSelection5)
	CheckBox checkBoxSelection5;

	@BindView(R.id.radioBtn_1)
	RadioButton radioBtn1;

	@BindView(R.id.radioBtn_2)
	RadioButton radioBtn2;

	@BindView(R.id.radioBtn_3)
	RadioButton radioBtn3;

	@BindView(R.id.radioBtn_4)
	RadioButton radioBtn4;

	@BindView(R.id.radioBtn_5)
	RadioButton radioBtn5;

	@BindView(R.id.update_button)
	TextView updateButton;

	@BindView(R.id.submit_button)
	TextView submitButton;
	@BindView(R.id.poll_result_layout)
	LinearLayout pollResultLayout;

	@BindView(R.id.textViewItem1)
	TextView textViewItem1;

	@BindView(R.id.textViewItem2)
	TextView textViewItem2;

	@BindView(R.id.textViewItem3)
	TextView textViewItem3;

	@BindView(R.id.textViewItem4)
	TextView textViewItem4;

	@BindView(R.id.textViewItem5)
	TextView textViewItem5;

	/**
	 * The first result bar uses the unnumbered id; the other four carry the suffixes 2 to 5.
	 */
	@BindView(R.id.poll_result_bar_layout)
	RelativeLayout pollBarLayout_1;

	@BindView(R.id.poll_result_bar_layout_2)
	RelativeLayout pollBarLayout_2;

	@BindView(R.id.poll_result_bar_layout_3)
	RelativeLayout pollBarLayout_3;

	@BindView(R.id.poll_result_bar_layout_4)
	RelativeLayout pollBarLayout_4;

	@BindView(R.id.poll_result_bar_layout_5)
	RelativeLayout pollBarLayout_5;

	@BindView(R.id.property_layout)
	LinearLayout propertyLayout;

	@BindView(R.id.question_layout_1)
	RelativeLayout questionLayout1;

	@BindView(R.id.question_layout_2)
	RelativeLayout questionLayout2;

	@BindView(R.id.question_layout_3)
	RelativeLayout questionLayout3;

	@BindView(R.id.question_layout_4)
	RelativeLayout questionLayout4;

	@BindView(R.id.question_layout_5)
	RelativeLayout questionLayout5;

	// Action items
	@BindView(R.id.action_like_text_view)
	TextView actionLikeTextView;

	@BindView(R.id.action_view_comments_text_view)
	TextView actionViewCommentsTextView;

	// User profile image views
	@BindView(R.id.user_profile_circular_image_view)
	ImageView userProfileCircularImageView;

	@BindView(R.id.image_view)
	ImageView anonymousImage;

	/**
	 * A raw, untyped list that starts null, so any reader must handle null until options are
	 * assigned.
	 */
	private ArrayList options = null;

	/**
	 * Starts true for every new holder.
	 */
	private boolean multiSelect = true;
	/**
	 * Assigned in the constructor, so each holder has its own vote from construction on.
	 */
	private ModelVote vote;

	public FeedPostPollViewHolder(View view, FeedPostDependencies feedPostDependencies, boolean isOwnPost) {
		super(view, feedPostDependencies);
		// Binding happens here and must come before any use of the annotated fields; a missing id
		// throws during construction.
		ButterKnife.bind(this, view);

		// Each holder gets a new, empty vote that is not shared with other rows.
		vote = new ModelVote();
	}
}

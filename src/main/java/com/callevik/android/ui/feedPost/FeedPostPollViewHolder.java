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

import com.callevik.android.models.ModelVote;

import java.util.ArrayList;

/**
 * Shows a poll post with up to five options. Each option has a checkbox, a radio button, a result
 * text, a bar layout and a question layout. The constructor only binds views and creates the vote.
 */
public class FeedPostPollViewHolder extends FeedPostViewHolder {
	@BindView
	RelativeLayout textTypeFeedPostParentRelativeLayout;

	// Post item information
	@BindView
	TextView userNameTextView;

	@BindView
	TextView dateTimeTextView;

	@BindView
	ImageView optionMenuImageView;

	@BindView
	TextView questionTxt;

	@BindView
	TextView extraInfoTextView;

	@BindView
	LinearLayout mMultiSelectLinearLayout;

	@BindView
	RadioGroup radioGroup;

	@BindView
	CheckBox checkBoxSelection1;

	@BindView
	CheckBox checkBoxSelection2;

	@BindView
	CheckBox checkBoxSelection3;

	@BindView
	CheckBox checkBoxSelection4;

	@BindView
	CheckBox checkBoxSelection5;

	@BindView
	RadioButton radioBtn1;

	@BindView
	RadioButton radioBtn2;

	@BindView
	RadioButton radioBtn3;

	@BindView
	RadioButton radioBtn4;

	@BindView
	RadioButton radioBtn5;

	@BindView
	TextView updateButton;

	@BindView
	TextView submitButton;
	@BindView
	LinearLayout pollResultLayout;

	@BindView
	TextView textViewItem1;

	@BindView
	TextView textViewItem2;

	@BindView
	TextView textViewItem3;

	@BindView
	TextView textViewItem4;

	@BindView
	TextView textViewItem5;

	@BindView
	RelativeLayout pollBarLayout_1;

	@BindView
	RelativeLayout pollBarLayout_2;

	@BindView
	RelativeLayout pollBarLayout_3;

	@BindView
	RelativeLayout pollBarLayout_4;

	@BindView
	RelativeLayout pollBarLayout_5;

	@BindView
	LinearLayout propertyLayout;

	@BindView
	RelativeLayout questionLayout1;

	@BindView
	RelativeLayout questionLayout2;

	@BindView
	RelativeLayout questionLayout3;

	@BindView
	RelativeLayout questionLayout4;

	@BindView
	RelativeLayout questionLayout5;

	// Action items
	@BindView
	TextView actionLikeTextView;

	@BindView
	TextView actionViewCommentsTextView;

	// User profile image views
	@BindView
	ImageView userProfileCircularImageView;

	@BindView
	ImageView anonymousImage;

	/**
	 * options starts as null and is an untyped list.
	 */
	private ArrayList options = null;

	/**
	 * multiSelect starts true for every new holder.
	 */
	private boolean multiSelect = true;
	private ModelVote vote;

	public FeedPostPollViewHolder(View view, FeedPostDependencies feedPostDependencies, boolean isOwnPost) {
		super(view, feedPostDependencies);
		ButterKnife.bind(this, view);

		// Each holder owns one ModelVote, which persists across every post this holder is rebound
		// to.
		vote = new ModelVote();
	}
}

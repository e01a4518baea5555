/*
 * Binds the views of a poll feed post layout onto the fields of a FeedPostPollViewHolder and later
 * releases them. The constructor gives the parent binding the target and the source view's
 * context, then finds each view by resource id inside source and stores it in the matching holder
 * field. unbind sets those same fields back to null and then calls the parent's unbind. The two
 * methods share the target reference, which unbind clears first, so construction must come before
 * unbind and each instance can be unbound only once; a second call throws.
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

import com.callevik.android.R;
import butterknife.internal.Utils;

/**
 * The parent binding's work runs at both ends here: its constructor runs before any poll field is
 * bound, and its unbind runs only after every poll field is cleared.
 */
public class FeedPostPollViewHolder_ViewBinding extends FeedPostViewHolder_ViewBinding {
    /**
     * Holds the holder from construction until unbind; unbind's null check relies on this
     * reference to tell a first call from a repeated one.
     */
    private FeedPostPollViewHolder target;

    public FeedPostPollViewHolder_ViewBinding(FeedPostPollViewHolder target, View source) {
        // Only the context of source reaches the parent, so every view lookup below is made
        // against source itself.
        super(target, source.getContext());

        this.target = target;

        // Each lookup throws an exception whose message includes the quoted field description if
        // the id is not found under source or the view is not of the given class. The layout must
        // therefore contain every id bound below.
        target.questionTxt = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionTxt'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fieldRadioGroup, "field 'radioGroup'", RadioGroup.class);
        target.mMultiSelectLinearLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectLinearLayout'", LinearLayout.class);
        target.pollResultLayout = Utils.findRequiredViewAsType(source, R.id.poll_result_layout, "field 'pollResultLayout'", LinearLayout.class);
        target.extraInfoTextView = Utils.findRequiredViewAsType(source, R.id.extra_info_text_view, "field 'extraInfoTextView'", TextView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", TextView.class);
        target.updateButton = Utils.findRequiredViewAsType(source, R.id.update_button, "field 'updateButton'", TextView.class);
        target.anonymousImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'anonymousImage'", ImageView.class);

        // The five radio buttons, text and checkbox pairs, question rows and result bars are
        // numbered slots 1 to 5, and all five of each are required. The layout needs every slot
        // even when a poll uses fewer options.
        target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn_1, "field 'radioBtn1'", RadioButton.class);
        target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn_2, "field 'radioBtn2'", RadioButton.class);
        target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn_3, "field 'radioBtn3'", RadioButton.class);
        target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radioBtn_4, "field 'radioBtn4'", RadioButton.class);
        target.radioBtn5 = Utils.findRequiredViewAsType(source, R.id.radioBtn_5, "field 'radioBtn5'", RadioButton.class);

        // Text views and checkboxes are bound in pairs by slot number, so textViewItem3 and
        // checkBoxSelection3 belong to the same option row.
        target.textViewItem1 = Utils.findRequiredViewAsType(source, R.id.textViewItem1, "field 'textViewItem1'", TextView.class);
        target.checkBoxSelection1 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection1, "field 'checkBoxSelection1'", CheckBox.class);
        target.textViewItem2 = Utils.findRequiredViewAsType(source, R.id.textViewItem2, "field 'textViewItem2'", TextView.class);
        target.checkBoxSelection2 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection2, "field 'checkBoxSelection2'", CheckBox.class);
        target.textViewItem3 = Utils.findRequiredViewAsType(source, R.id.textViewItem3, "field 'textViewItem3'", TextView.class);
        target.checkBoxSelection3 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection3, "field 'checkBoxSelection3'", CheckBox.class);
        target.textViewItem4 = Utils.findRequiredViewAsType(source, R.id.textViewItem4, "field 'textViewItem4'", TextView.class);
        target.checkBoxSelection4 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection4, "field 'checkBoxSelection4'", CheckBox.class);
        target.textViewItem5 = Utils.findRequiredViewAsType(source, R.id.textViewItem5, "field 'textViewItem5'", TextView.class);
        target.checkBoxSelection5 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection5, "field 'checkBoxSelection5'", CheckBox.class);

        target.questionLayout1 = Utils.findRequiredViewAsType(source, R.id.question_layout_1, "field 'questionLayout1'", RelativeLayout.class);
        target.questionLayout2 = Utils.findRequiredViewAsType(source, R.id.question_layout_2, "field 'questionLayout2'", RelativeLayout.class);
        target.questionLayout3 = Utils.findRequiredViewAsType(source, R.id.question_layout_3, "field 'questionLayout3'", RelativeLayout.class);
        target.questionLayout4 = Utils.findRequiredViewAsType(source, R.id.question_layout_4, "field 'questionLayout4'", RelativeLayout.class);
        target.questionLayout5 = Utils.findRequiredViewAsType(source, R.id.question_layout_5, "field 'questionLayout5'", RelativeLayout.class);


        // Unlike the numbered slots, propertyLayout is a single required view.
        target.propertyLayout = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'propertyLayout'", LinearLayout.class);

        // The first bar uses the id without a suffix, poll_result_bar_layout, while the rest use
        // _2 to _5. Bar 1 therefore maps to poll_result_bar_layout, bar 2 to
        // poll_result_bar_layout_2, and so on.
        target.pollBarLayout_1 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout, "field 'pollBarLayout_1'", RelativeLayout.class);
        target.pollBarLayout_2 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_2, "field 'pollBarLayout_2'", RelativeLayout.class);
        target.pollBarLayout_3 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_3, "field 'pollBarLayout_3'", RelativeLayout.class);
        target.pollBarLayout_4 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_4, "field 'pollBarLayout_4'", RelativeLayout.class);
        target.pollBarLayout_5 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_5, "field 'pollBarLayout_5'", RelativeLayout.class);

        // The header and action views (profile image, name, date, menu, like, comments, parent
        // layout) are also found here from source, because the parent received only a context.
        target.userProfileCircularImageView = Utils.findRequiredViewAsType(source, R.id.user_profile_circular_image_view, "field 'userProfileCircularImageView'", ImageView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
        target.dateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'dateTimeTextView'", TextView.class);
        target.optionMenuImageView = Utils.findRequiredViewAsType(source, R.id.option_menu_image_view, "field 'optionMenuImageView'", ImageView.class);
        target.actionLikeTextView = Utils.findRequiredViewAsType(source, R.id.action_like_text_view, "field 'actionLikeTextView'", TextView.class);
        target.actionViewCommentsTextView = Utils.findRequiredViewAsType(source, R.id.action_view_comments_text_view, "field 'actionViewCommentsTextView'", TextView.class);
        target.textTypeFeedPostParentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.text_type_feed_post_parent_relative_layout, "field 'textTypeFeedPostParentRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any holder field is
        // touched. A repeated call then finds null and throws instead of clearing fields twice.
        FeedPostPollViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so a field added to one method
        // needs a matching line in the other.
        target.questionTxt = null;
        target.radioGroup = null;
        target.mMultiSelectLinearLayout = null;
        target.pollResultLayout = null;
        target.extraInfoTextView = null;
        target.submitButton = null;
        target.updateButton = null;
        target.anonymousImage = null;
        target.radioBtn1 = null;
        target.radioBtn2 = null;
        target.radioBtn3 = null;
        target.radioBtn4 = null;
        target.radioBtn5 = null;
        target.textViewItem1 = null;
        target.checkBoxSelection1 = null;
        target.textViewItem2 = null;
        target.checkBoxSelection2 = null;
        target.textViewItem3 = null;
        target.checkBoxSelection3 = null;
        target.textViewItem4 = null;
        target.checkBoxSelection4 = null;
        target.textViewItem5 = null;
        target.checkBoxSelection5 = null;
        target.questionLayout1 = null;
        target.questionLayout2 = null;
        target.questionLayout3 = null;
        target.questionLayout4 = null;
        target.questionLayout5 = null;
        target.propertyLayout = null;
        target.pollBarLayout_1 = null;
        target.pollBarLayout_2 = null;
        target.pollBarLayout_3 = null;
        target.pollBarLayout_4 = null;
        target.pollBarLayout_5 = null;

        target.userProfileCircularImageView = null;
        target.userNameTextView = null;
        target.dateTimeTextView = null;
        target.optionMenuImageView = null;
        target.actionLikeTextView = null;
        target.actionViewCommentsTextView = null;
        target.textTypeFeedPostParentRelativeLayout = null;

        // The parent's unbind runs last, after all poll and header fields are released.
        super.unbind();
    }
}

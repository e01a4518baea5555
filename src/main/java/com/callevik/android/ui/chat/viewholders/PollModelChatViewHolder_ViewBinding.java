/*
 * Connects a PollModelChatViewHolder to its layout by finding each poll view by id and storing it
 * in the holder's fields, then clearing those fields again on unbind. The constructor runs the
 * parent binding first. It then fills the header views, ten radio buttons, ten text-and-checkbox
 * pairs, ten option rows, a property layout and ten result bars. unbind reverses this: it clears
 * this class's fields, then calls the parent unbind, and refuses to run twice.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class PollModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private PollModelChatViewHolder target;

  /**
   * super runs first so the inherited fields are bound before the poll-specific ones.
   */
  public PollModelChatViewHolder_ViewBinding(PollModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is absent from source or the view is of another type.
    // The quoted field name is what the error message reports.
    target.questionTxt = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionTxt'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fieldRadioGroup, "field 'radioGroup'", RadioGroup.class);
    // Despite its id, recycler_view_multi_select must be a LinearLayout here, since that is the
    // type the lookup checks.
    target.mMultiSelectLinearLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectLinearLayout'", LinearLayout.class);
    target.pollResultLayout = Utils.findRequiredViewAsType(source, R.id.poll_result_layout, "field 'pollResultLayout'", LinearLayout.class);
    target.totalVotesCastedCount = Utils.findRequiredViewAsType(source, R.id.total_votes_casted_count, "field 'totalVotesCastedCount'", TextView.class);
    target.expireTimePoll = Utils.findRequiredViewAsType(source, R.id.expire_time_poll, "field 'expireTimePoll'", TextView.class);
    target.anonymousPollText = Utils.findRequiredViewAsType(source, R.id.anonymous_poll_text, "field 'anonymousPollText'", TextView.class);
    // castVoteButton, updateButton and latestResults are typed as TextView, so any TextView
    // subclass, Button included, satisfies the lookup. Their ids are submit_button, update_button
    // and show_result_immediately.
    target.castVoteButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'castVoteButton'", TextView.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.update_button, "field 'updateButton'", TextView.class);
    target.latestResults = Utils.findRequiredViewAsType(source, R.id.show_result_immediately, "field 'latestResults'", TextView.class);
    // Ten radio buttons, radioBtn_1 to radioBtn_10, are bound one to one. Every lookup is
    // required, so the layout must contain all ten even for polls with fewer options.
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn_1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn_2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn_3, "field 'radioBtn3'", RadioButton.class);
    target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radioBtn_4, "field 'radioBtn4'", RadioButton.class);
    target.radioBtn5 = Utils.findRequiredViewAsType(source, R.id.radioBtn_5, "field 'radioBtn5'", RadioButton.class);
    target.radioBtn6 = Utils.findRequiredViewAsType(source, R.id.radioBtn_6, "field 'radioBtn6'", RadioButton.class);
    target.radioBtn7 = Utils.findRequiredViewAsType(source, R.id.radioBtn_7, "field 'radioBtn7'", RadioButton.class);
    target.radioBtn8 = Utils.findRequiredViewAsType(source, R.id.radioBtn_8, "field 'radioBtn8'", RadioButton.class);
    target.radioBtn9 = Utils.findRequiredViewAsType(source, R.id.radioBtn_9, "field 'radioBtn9'", RadioButton.class);
    target.radioBtn10 = Utils.findRequiredViewAsType(source, R.id.radioBtn_10, "field 'radioBtn10'", RadioButton.class);
    // Item text and its checkbox are bound in pairs, 1 through 10, so all twenty views must exist
    // in the layout.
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
    target.textViewItem6 = Utils.findRequiredViewAsType(source, R.id.textViewItem6, "field 'textViewItem6'", TextView.class);
    target.checkBoxSelection6 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection6, "field 'checkBoxSelection6'", CheckBox.class);
    target.textViewItem7 = Utils.findRequiredViewAsType(source, R.id.textViewItem7, "field 'textViewItem7'", TextView.class);
    target.checkBoxSelection7 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection7, "field 'checkBoxSelection7'", CheckBox.class);
    target.textViewItem8 = Utils.findRequiredViewAsType(source, R.id.textViewItem8, "field 'textViewItem8'", TextView.class);
    target.checkBoxSelection8 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection8, "field 'checkBoxSelection8'", CheckBox.class);
    target.textViewItem9 = Utils.findRequiredViewAsType(source, R.id.textViewItem9, "field 'textViewItem9'", TextView.class);
    target.checkBoxSelection9 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection9, "field 'checkBoxSelection9'", CheckBox.class);
    target.textViewItem10 = Utils.findRequiredViewAsType(source, R.id.textViewItem10, "field 'textViewItem10'", TextView.class);
    target.checkBoxSelection10 = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection10, "field 'checkBoxSelection10'", CheckBox.class);
    // The ten question_layout rows are RelativeLayouts, numbered to match the radio buttons and
    // checkbox pairs above.
    target.questionLayout1 = Utils.findRequiredViewAsType(source, R.id.question_layout_1, "field 'questionLayout1'", RelativeLayout.class);
    target.questionLayout2 = Utils.findRequiredViewAsType(source, R.id.question_layout_2, "field 'questionLayout2'", RelativeLayout.class);
    target.questionLayout3 = Utils.findRequiredViewAsType(source, R.id.question_layout_3, "field 'questionLayout3'", RelativeLayout.class);
    target.questionLayout4 = Utils.findRequiredViewAsType(source, R.id.question_layout_4, "field 'questionLayout4'", RelativeLayout.class);
    target.questionLayout5 = Utils.findRequiredViewAsType(source, R.id.question_layout_5, "field 'questionLayout5'", RelativeLayout.class);
    target.questionLayout6 = Utils.findRequiredViewAsType(source, R.id.question_layout_6, "field 'questionLayout6'", RelativeLayout.class);
    target.questionLayout7 = Utils.findRequiredViewAsType(source, R.id.question_layout_7, "field 'questionLayout7'", RelativeLayout.class);
    target.questionLayout8 = Utils.findRequiredViewAsType(source, R.id.question_layout_8, "field 'questionLayout8'", RelativeLayout.class);
    target.questionLayout9 = Utils.findRequiredViewAsType(source, R.id.question_layout_9, "field 'questionLayout9'", RelativeLayout.class);
    target.questionLayout10 = Utils.findRequiredViewAsType(source, R.id.question_layout_10, "field 'questionLayout10'", RelativeLayout.class);
    // propertyLayout is the single LinearLayout with id property_layout.
    target.propertyLayout = Utils.findRequiredViewAsType(source, R.id.property_layout, "field 'propertyLayout'", LinearLayout.class);
    // The first result bar uses the unsuffixed id poll_result_bar_layout, while bars 2 to 10 use
    // ids ending _2 to _10. All ten must be RelativeLayouts.
    target.pollBarLayout_1 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout, "field 'pollBarLayout_1'", RelativeLayout.class);
    target.pollBarLayout_2 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_2, "field 'pollBarLayout_2'", RelativeLayout.class);
    target.pollBarLayout_3 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_3, "field 'pollBarLayout_3'", RelativeLayout.class);
    target.pollBarLayout_4 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_4, "field 'pollBarLayout_4'", RelativeLayout.class);
    target.pollBarLayout_5 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_5, "field 'pollBarLayout_5'", RelativeLayout.class);
    target.pollBarLayout_6 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_6, "field 'pollBarLayout_6'", RelativeLayout.class);
    target.pollBarLayout_7 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_7, "field 'pollBarLayout_7'", RelativeLayout.class);
    target.pollBarLayout_8 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_8, "field 'pollBarLayout_8'", RelativeLayout.class);
    target.pollBarLayout_9 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_9, "field 'pollBarLayout_9'", RelativeLayout.class);
    target.pollBarLayout_10 = Utils.findRequiredViewAsType(source, R.id.poll_result_bar_layout_10, "field 'pollBarLayout_10'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is read into a local and the field is cleared before any view is nulled, so a
    // repeated call sees null and throws IllegalStateException.
    PollModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order, so the holder
    // keeps no reference to the views after unbind.
    target.questionTxt = null;
    target.radioGroup = null;
    target.mMultiSelectLinearLayout = null;
    target.pollResultLayout = null;
    target.totalVotesCastedCount = null;
    target.expireTimePoll = null;
    target.anonymousPollText = null;
    target.castVoteButton = null;
    target.updateButton = null;
    target.latestResults = null;
    // Once these are cleared, any holder code that touches the radio buttons after unbind meets
    // null.
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.radioBtn4 = null;
    target.radioBtn5 = null;
    target.radioBtn6 = null;
    target.radioBtn7 = null;
    target.radioBtn8 = null;
    target.radioBtn9 = null;
    target.radioBtn10 = null;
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
    target.textViewItem6 = null;
    target.checkBoxSelection6 = null;
    target.textViewItem7 = null;
    target.checkBoxSelection7 = null;
    target.textViewItem8 = null;
    target.checkBoxSelection8 = null;
    target.textViewItem9 = null;
    target.checkBoxSelection9 = null;
    target.textViewItem10 = null;
    target.checkBoxSelection10 = null;
    target.questionLayout1 = null;
    target.questionLayout2 = null;
    target.questionLayout3 = null;
    target.questionLayout4 = null;
    target.questionLayout5 = null;
    target.questionLayout6 = null;
    target.questionLayout7 = null;
    target.questionLayout8 = null;
    target.questionLayout9 = null;
    target.questionLayout10 = null;
    target.propertyLayout = null;
    target.pollBarLayout_1 = null;
    target.pollBarLayout_2 = null;
    target.pollBarLayout_3 = null;
    target.pollBarLayout_4 = null;
    target.pollBarLayout_5 = null;
    target.pollBarLayout_6 = null;
    target.pollBarLayout_7 = null;
    target.pollBarLayout_8 = null;
    target.pollBarLayout_9 = null;
    target.pollBarLayout_10 = null;

    // The parent unbind runs last, after this class's fields are cleared, mirroring the
    // constructor where the parent binds first.
    super.unbind();
  }
}

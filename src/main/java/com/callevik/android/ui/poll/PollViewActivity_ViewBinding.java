/*
 * Connects PollViewActivity's view fields to views inside a given root view and later disconnects
 * them. The constructor looks up each field's view by resource id and casts it to the field's
 * type. unbind releases those references and may succeed only once per binding.
 */
package com.callevik.android.ui.poll;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class PollViewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private PollViewActivity target;

  /**
   * source is the view tree searched for every id, and target receives the views found there.
   */
  public PollViewActivity_ViewBinding(PollViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted field
    // description names the field in that error message.
    target.addOptionTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_option_text_view, "field 'addOptionTextView'", TextView.class);
    target.addOptionsRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_option_list_view, "field 'addOptionsRecyclerView'", RecyclerView.class);
    target.allowMultipleChoiceSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.allow_multiple_choices_switch, "field 'allowMultipleChoiceSwitch'", SwitchCompat.class);
    target.allowAnonumousPollSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.anonymous_poll_switch, "field 'allowAnonumousPollSwitch'", SwitchCompat.class);
    target.allowUpdateSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.allow_update_switch, "field 'allowUpdateSwitch'", SwitchCompat.class);
    target.allowBroadcastSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.allow_broadcast_switch, "field 'allowBroadcastSwitch'", SwitchCompat.class);
    target.allowShowResultImmediatelySwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_result_immediately_switch, "field 'allowShowResultImmediatelySwitch'", SwitchCompat.class);
    target.addAnotherOptionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_option_edit_text, "field 'addAnotherOptionEditText'", EditText.class);
    target.expiresOnRelativeLaout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.expires_on, "field 'expiresOnRelativeLaout'", RelativeLayout.class);
    target.expiresDateAndTimeTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.expires_on_date_time_text_view, "field 'expiresDateAndTimeTextView'", TextView.class);
    target.createPollBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_create_poll, "field 'createPollBtn'", Button.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.askQuestionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.question_edit_view, "field 'askQuestionEditText'", EditText.class);
    target.allowBroadCast = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.allow_broadcast, "field 'allowBroadCast'", RelativeLayout.class);
    target.countOfCharacters = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.countOfCharacters, "field 'countOfCharacters'", TextView.class);
    target.countOfCharactersOfOptions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.countOfCharactersOfOptions, "field 'countOfCharactersOfOptions'", TextView.class);
    target.questionLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PollViewActivity target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer reaches
    // the activity.
    this.target = null;

    // Nulling every bound field keeps the activity from holding views after release. Any later use
    // of a field then fails with a NullPointerException instead of touching a stale view.
    target.addOptionTextView = null;
    target.addOptionsRecyclerView = null;
    target.allowMultipleChoiceSwitch = null;
    target.allowAnonumousPollSwitch = null;
    target.allowUpdateSwitch = null;
    target.allowBroadcastSwitch = null;
    target.allowShowResultImmediatelySwitch = null;
    target.addAnotherOptionEditText = null;
    target.expiresOnRelativeLaout = null;
    target.expiresDateAndTimeTextView = null;
    target.createPollBtn = null;
    target.toolbar = null;
    target.askQuestionEditText = null;
    target.allowBroadCast = null;
    target.countOfCharacters = null;
    target.countOfCharactersOfOptions = null;
    target.questionLayout = null;
  }
}

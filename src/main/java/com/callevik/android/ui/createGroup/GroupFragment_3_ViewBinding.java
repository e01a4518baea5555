/*
 * Fills the four view fields of GroupFragment_3 from the inflated layout: the member list as
 * EmptyRecyclerView, the add button, the floating action button and the empty-state layout. The
 * constructor looks up each id in source with Utils.findRequiredViewAsType, which throws if a view
 * is missing or has another type. unbind sets every field back to null.
 */
package com.callevik.android.ui.createGroup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class GroupFragment_3_ViewBinding implements Unbinder {
  private GroupFragment_3 target;

  public GroupFragment_3_ViewBinding(GroupFragment_3 target, View source) {
    this.target = target;

    target.memberRecyclerView = Utils.findRequiredViewAsType(source, R.id.members_Recycler_View, "field 'memberRecyclerView'", EmptyRecyclerView.class);
    target.addColleagueBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_colleague, "field 'addColleagueBtn'", Button.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floating_action_button, "field 'floatingActionButton'", FloatingActionButton.class);
    target.noColleaguesEmptyLayout = Utils.findRequiredViewAsType(source, R.id.no_colleagues_layout, "field 'noColleaguesEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupFragment_3 target = this.target;
    // Target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberRecyclerView = null;
    target.addColleagueBtn = null;
    target.floatingActionButton = null;
    target.noColleaguesEmptyLayout = null;
  }
}

/*
 * Connects the FragmentGroupList view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id in the source view, casts it to the field's type and stores
 * it in the fragment's package-private field. The field name is passed along for error messages.
 * unbind nulls the same fields and may run only once per instance. groupListAdapter, presenter and
 * layoutManager are not touched here.
 */
package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FragmentGroupList_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its being null marks the bindings as already cleared.
   */
  private FragmentGroupList target;

  public FragmentGroupList_ViewBinding(FragmentGroupList target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent or the view has another type, so a
    // layout change surfaces here rather than later as a null field.
    target.roomListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listview, "field 'roomListView'", EmptyRecyclerView.class);
    target.addGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycle_view_btn_add, "field 'addGroup'", TextView.class);
    target.horizontalScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.containerViewForTags = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerViewForTags'", LinearLayout.class);
    target.parentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.joinGroupTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_welcome_tv_join_group, "field 'joinGroupTextView'", TextView.class);
    target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycle_view_tv_description, "field 'textView'", TextView.class);
    target.joinTagTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycle_view_tv_join_tag_description, "field 'joinTagTextView'", TextView.class);
    target.fabNewChat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fab_new_chat, "field 'fabNewChat'", ImageView.class);
    target.joinStoreView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_welcome_iv_join_group, "field 'joinStoreView'", ImageView.class);
    target.addGroupOrContactLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recylcle_view_layout_add_group_contact, "field 'addGroupOrContactLayout'", LinearLayout.class);
    target.buttonJoinGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_join_group, "field 'buttonJoinGroup'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentGroupList target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is caught even if nulling were
    // interrupted.
    this.target = null;

    // After this, fragment code that touches these views, such as onPause reading roomListView,
    // would see null.
    target.roomListView = null;
    target.addGroup = null;
    target.horizontalScrollView = null;
    target.containerViewForTags = null;
    target.parentLayout = null;
    target.joinGroupTextView = null;
    target.textView = null;
    target.joinTagTextView = null;
    target.fabNewChat = null;
    target.joinStoreView = null;
    target.addGroupOrContactLayout = null;
    target.buttonJoinGroup = null;
  }
}

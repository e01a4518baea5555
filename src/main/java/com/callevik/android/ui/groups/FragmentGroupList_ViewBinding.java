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
  private FragmentGroupList target;

  /**
   * Every bound field is assigned here, so all twelve are set once the constructor returns.
   */
  public FragmentGroupList_ViewBinding(FragmentGroupList target, View source) {
    this.target = target;

    target.roomListView = y1.c_2.d(source, R.ViewIds.listview, "field 'roomListView'", EmptyRecyclerView.class);
    target.addGroup = y1.c_2.d(source, R.ViewIds.recycle_view_btn_add, "field 'addGroup'", TextView.class);
    target.horizontalScrollView = y1.c_2.d(source, R.ViewIds.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.containerViewForTags = y1.c_2.d(source, R.ViewIds.containerView, "field 'containerViewForTags'", LinearLayout.class);
    target.parentLayout = y1.c_2.d(source, R.ViewIds.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.joinGroupTextView = y1.c_2.d(source, R.ViewIds.layout_welcome_tv_join_group, "field 'joinGroupTextView'", TextView.class);
    target.textView = y1.c_2.d(source, R.ViewIds.recycle_view_tv_description, "field 'textView'", TextView.class);
    target.joinTagTextView = y1.c_2.d(source, R.ViewIds.recycle_view_tv_join_tag_description, "field 'joinTagTextView'", TextView.class);
    target.fabNewChat = y1.c_2.d(source, R.ViewIds.fab_new_chat, "field 'fabNewChat'", ImageView.class);
    target.joinStoreView = y1.c_2.d(source, R.ViewIds.layout_welcome_iv_join_group, "field 'joinStoreView'", ImageView.class);
    target.addGroupOrContactLayout = y1.c_2.d(source, R.ViewIds.recylcle_view_layout_add_group_contact, "field 'addGroupOrContactLayout'", LinearLayout.class);
    target.buttonJoinGroup = y1.c_2.d(source, R.ViewIds.button_join_group, "field 'buttonJoinGroup'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentGroupList target = this.target;
    // unbind works only once; a second call throws IllegalStateException because target was
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields sees null.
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

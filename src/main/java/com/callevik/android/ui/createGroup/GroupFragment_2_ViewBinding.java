/*
 * Binds the four view fields of GroupFragment_2, two ImageViews and two AppCompatEditTexts, from
 * the inflated layout. Each lookup uses Utils.findRequiredViewAsType, which throws if the id is
 * absent or the view has another type. GroupFragment_2 keeps this object as its unbinder and calls
 * unbind from onDestroyView.
 */
package com.callevik.android.ui.createGroup;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class GroupFragment_2_ViewBinding implements Unbinder {
  private GroupFragment_2 target;

  public GroupFragment_2_ViewBinding(GroupFragment_2 target, View source) {
    this.target = target;

    target.groupImageView = Utils.findRequiredViewAsType(source, R.id.select_Group_Image, "field 'groupImageView'", ImageView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_image_view, "field 'deleteImageView'", ImageView.class);
    target.editTextEnterGroupName = Utils.findRequiredViewAsType(source, R.id.edit_text_group_name, "field 'editTextEnterGroupName'", AppCompatEditText.class);
    target.editTextGroupInfo = Utils.findRequiredViewAsType(source, R.id.edit_text_group_info, "field 'editTextGroupInfo'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    GroupFragment_2 target = this.target;
    // Target is cleared before the fields, so only the first unbind succeeds and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImageView = null;
    target.deleteImageView = null;
    target.editTextEnterGroupName = null;
    target.editTextGroupInfo = null;
  }
}

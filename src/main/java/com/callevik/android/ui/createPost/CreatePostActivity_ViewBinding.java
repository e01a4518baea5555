/*
 * Wires each ButterKnife-annotated view field of the activity to its view in the inflated layout,
 * and clears them again on unbind. The constructor fills all eight fields, and unbind sets the
 * same eight fields to null.
 */
package com.callevik.android.ui.createPost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class CreatePostActivity_ViewBinding implements Unbinder {
  private CreatePostActivity target;

  /**
   * Each lookup finds the view by id and casts it to the field's type. ButterKnife throws if a
   * required view is missing, naming the field in the error message.
   */
  public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
    this.target = target;

    target.attachMediaRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.attach_media_relative_layout, "field 'attachMediaRelativeLayout'", RelativeLayout.class);
    target.captionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
    target.attachedMediaImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.attached_media_image_view, "field 'attachedMediaImageView'", ImageView.class);
    target.createPostMaterialButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_post_material_button, "field 'createPostMaterialButton'", Button.class);
    target.cancelPostMaterialButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_post_material_button, "field 'cancelPostMaterialButton'", Button.class);
    target.createPostToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'createPostToolbar'", Toolbar.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  /**
   * The target reference is cleared before the fields, so a second unbind throws
   * IllegalStateException instead of clearing the fields again.
   */
  @Override
  public void unbind() {
    CreatePostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachMediaRelativeLayout = null;
    target.captionEditText = null;
    target.attachedMediaImageView = null;
    target.createPostMaterialButton = null;
    target.cancelPostMaterialButton = null;
    target.createPostToolbar = null;
    target.progressBar = null;
    target.nestedScrollView = null;
  }
}

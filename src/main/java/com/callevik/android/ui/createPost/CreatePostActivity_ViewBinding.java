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

  public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
    this.target = target;

    target.attachMediaRelativeLayout = y1.c_2.d(source, R.id.attach_media_relative_layout, "field 'attachMediaRelativeLayout'", RelativeLayout.class);
    target.captionEditText = y1.c_2.d(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
    target.attachedMediaImageView = y1.c_2.d(source, R.id.attached_media_image_view, "field 'attachedMediaImageView'", ImageView.class);
    target.createPostMaterialButton = y1.c_2.d(source, R.id.create_post_material_button, "field 'createPostMaterialButton'", Button.class);
    target.cancelPostMaterialButton = y1.c_2.d(source, R.id.cancel_post_material_button, "field 'cancelPostMaterialButton'", Button.class);
    target.createPostToolbar = y1.c_2.d(source, R.id.toolbar, "field 'createPostToolbar'", Toolbar.class);
    target.progressBar = y1.c_2.d(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = y1.c_2.d(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  /**
   * Clearing target first makes a second unbind() throw. The views are dropped so the activity no
   * longer holds them.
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

/*
 * ButterKnife binder for CanvasFormField. The constructor looks up each of the six views in the
 * inflated layout by id, checks its type and assigns it to the matching field; unbind clears them
 * again.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class CanvasFormField_ViewBinding implements Unbinder {
  private CanvasFormField target;

  /**
   * findRequiredViewAsType fails, naming the quoted field, when a view is missing or of another
   * type, so layout ids and field types must match.
   */
  public CanvasFormField_ViewBinding(CanvasFormField target, View source) {
    this.target = target;

    target.mAddSignatureTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_signature_text_view, "field 'mAddSignatureTextView'", TextView.class);
    target.mRelativeLayoutSelected = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.mDownloadProgressView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mImageViewCanvass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_canvass, "field 'mImageViewCanvass'", ImageView.class);
    target.mEditTextCaption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
  }

  @Override
  public void unbind() {
    CanvasFormField target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddSignatureTextView = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.mDownloadProgressView = null;
    target.mImageViewCanvass = null;
    target.mEditTextCaption = null;
  }
}

/*
 * Binds the view fields of an AudioFormField to views found by resource id inside a given source
 * view, and clears them again on unbind. The constructor uses required, typed lookups, so a source
 * view that lacks any of the eleven ids, or holds a view of another class under one, fails while
 * the binding is being built. After construction the fields stay set until unbind, which nulls
 * every one of them and may run only once.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class AudioFormField_ViewBinding implements Unbinder {
  /**
   * Holds the bound object between construction and unbind; null means the bindings were already
   * cleared.
   */
  private AudioFormField target;

  public AudioFormField_ViewBinding(AudioFormField target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source and the view to be castable to the class
    // given; the quoted field name only labels the error raised when either check fails.
    target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    target.mImageViewAudio = Utils.findRequiredViewAsType(source, R.id.image_view_audio, "field 'mImageViewAudio'", ImageView.class);
    // Both layout fields are bound as ConstraintLayout, so the views under these two ids must be
    // of that class.
    target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
    target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
    target.orTextView = Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
    target.mRecordAudioImage = Utils.findRequiredViewAsType(source, R.id.record_audio_view, "field 'mRecordAudioImage'", ImageView.class);
    target.mUploadFromGalleryImage = Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
    target.uploadFromGalleryTextView = Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
    target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
    target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
    target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still reaches the
    // bound object.
    AudioFormField target = this.target;
    // A second unbind throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be released while the form field object itself may
    // live on.
    target.mEditTextCaption = null;
    target.mImageViewAudio = null;
    target.mRelativeLayoutSelected = null;
    target.mRelativeLayoutUnselected = null;
    target.orTextView = null;
    target.mRecordAudioImage = null;
    target.mUploadFromGalleryImage = null;
    target.uploadFromGalleryTextView = null;
    target.mDownloadProgressView = null;
    target.mTextViewMediaName = null;
    target.mTextViewMediaFormat = null;
  }
}

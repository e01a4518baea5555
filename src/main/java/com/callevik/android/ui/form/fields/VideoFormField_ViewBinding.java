/*
 * Assigns each annotated view field of a VideoFormField by looking up its id in the source view,
 * and unbind sets them all back to null.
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

public class VideoFormField_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as spent.
     */
    private VideoFormField target;

    /**
     * Butter Knife's findRequiredViewAsType fails when an id is missing or has the wrong type,
     * naming the field from the quoted string in its message.
     */
    public VideoFormField_ViewBinding(VideoFormField target, View source) {
        this.target = target;

        // The ids and types here must match the BindView annotations on VideoFormField, or the
        // lookups fail at bind time.
        target.mEditTextCaption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
        target.mImageViewPlayVideo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_play_video, "field 'mImageViewPlayVideo'", ImageView.class);
        target.mImageViewVideo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_thumb_image, "field 'mImageViewVideo'", ImageView.class);
        target.mRelativeLayoutSelected = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
        target.mRelativeLayoutUnselected = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
        target.mRecordFromCameraImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_from_camera_view, "field 'mRecordFromCameraImage'", ImageView.class);
        target.mUploadFromGalleryImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upload_from_gallery_view, "field 'mUploadFromGalleryImage'", ImageView.class);
        target.uploadFromGalleryTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.uploadFromGalleryTextView, "field 'uploadFromGalleryTextView'", TextView.class);
        target.mDownloadProgressView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
        target.mTextViewMediaName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
        target.mTextViewMediaFormat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
        target.orTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.orTextView, "field 'orTextView'", TextView.class);
        target.recordFromCameraTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recordFromCameraTextView, "field 'recordFromCameraTextView'", TextView.class);
    }

    /**
     * Can run only once; a second call throws because target was already cleared. After it, any
     * VideoFormField method that touches these views would meet nulls.
     */
    @Override
    public void unbind() {
        VideoFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding drops its reference to the view
        // even as it resets it.
        this.target = null;

        target.mEditTextCaption = null;
        target.mImageViewPlayVideo = null;
        target.mImageViewVideo = null;
        target.mRelativeLayoutSelected = null;
        target.mRelativeLayoutUnselected = null;
        target.mRecordFromCameraImage = null;
        target.mUploadFromGalleryImage = null;
        target.uploadFromGalleryTextView = null;
        target.mDownloadProgressView = null;
        target.mTextViewMediaName = null;
        target.mTextViewMediaFormat = null;
        target.orTextView = null;
        target.recordFromCameraTextView = null;
    }
}

/*
 * A form field view that holds at most one video answer, lets the user record or pick a video, and
 * edits its caption. The base-class value is turned into a MediaAnswer by the update methods.
 * updateMediaAnswerInLayout then registers it in the parent form's shared media map and list,
 * binds upload and download progress through MediaProgressManager, and refreshes the selected or
 * unselected layout and the caption. commonInitializer must inflate the layout and bind the views
 * before any render or update method touches them. Caption edits travel through a debounced
 * subject back into setValue. The static getValidationStatus checks a stored value without needing
 * an instance.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;
import app.form.FormFragment;
import app.bridatro.FileUtils2;
import outline.RoundedOutlineProvider;
import app.util.Checks;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class VideoFormField extends BaseFormField implements BaseMediaInterface {
    /**
     * Root of the inflated layout; it stays null until commonInitializer runs, and both update
     * methods do nothing while it is null.
     */
    View mViewVideoField;
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;
    @BindView(R.id.image_view_play_video)
    ImageView mImageViewPlayVideo;
    @BindView(R.id.image_view_thumb_image)
    ImageView mImageViewVideo;
    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;
    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;
    @BindView(R.id.record_from_camera_view)
    ImageView mRecordFromCameraImage;
    @BindView(R.id.upload_from_gallery_view)
    ImageView mUploadFromGalleryImage;
    @BindView(R.id.uploadFromGalleryTextView)
    TextView uploadFromGalleryTextView;
    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;
    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;
    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;
    @BindView(R.id.orTextView)
    TextView orTextView;
    @BindView(R.id.recordFromCameraTextView)
    TextView recordFromCameraTextView;
    private LayoutInflater mLayoutInflater;
    /**
     * The answer currently shown, or null when no video is attached; it is replaced on each update
     * and cleared by removeAnswer.
     */
    private MediaAnswer mMediaAnswerVideo;
    /**
     * Carries each caption change from the TextWatcher into the pipeline that addSubjectListener
     * subscribes in the constructor.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    public VideoFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object clientPredicatesResult, String type, FormFragment parentFormFragment, Context context) {
        super(modelSchemaProperty, value, clientPredicatesResult, type, parentFormFragment, context);
        // The subscription is made once per instance, so every later caption change from this
        // field flows through the same pipeline.
        addSubjectListener();
    }

    private void addSubjectListener() {
        if (subject == null) {
            return;
        }
        // Only the last text typed within 300 ms is emitted, so typing "a", "ab" and "abc" quickly
        // yields one "abc". distinctUntilChanged drops a repeat of the same text, and observeOn
        // delivers setValue on the Android main thread.
        subject.debounce(300L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // The FileUtils2 result, not mMediaAnswerVideo itself, receives the
                        // caption and is passed to setValue.
                        MediaAnswer mediaAnswer = FileUtils2.convertThroughJson(mMediaAnswerVideo, MediaAnswer.class);
                        mediaAnswer.setCaption(s);
                        setValue(mediaAnswer, null);

                    }

                }, new io.reactivex.functions.Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                        // Errors in the pipeline are only printed; the Rx error consumer receives
                        // them instead of an unhandled error.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Stops both typing and clicks on the caption in read-only rendering.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    /**
     * Returns false, so the retryDownload branch in updateMediaAnswerInLayout is not taken.
     */
    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * This is true only when the parent fragment does real-time audit and the answer has a local
     * URI but no remote URL, and is neither uploading nor uploaded. mMediaAnswerVideo must be
     * non-null when it is called.
     */
    private boolean forceUploadMedia() {
        return parentFieldFragment.hasRealTimeAudit() && mMediaAnswerVideo.getUrl() == null
                && mMediaAnswerVideo.getLocalUri() != null && !mMediaAnswerVideo.isUploading() && !mMediaAnswerVideo.getUploaded();
    }

    /**
     * With a non-empty value, a HashMap is first converted to MediaAnswer. The value is marked
     * invalid, and to be removed, when its local file is missing or is zero bytes, and either a
     * local URI string is set or there is no remote URL. With an empty value, only the required
     * and mandatory rules decide.
     */
    public static ValidationObject getValidationStatus(Object currentObject, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext scriptContext) {

        ValidationObject validationObject = new ValidationObject();
        boolean isRequeired = false;
        // An empty toString result counts the same as null and goes to the required-field branch.
        if (currentObject != null && !currentObject.toString().isEmpty()) {


            MediaAnswer audioAnswer = null;
            if (currentObject instanceof MediaAnswer) {
                audioAnswer = (MediaAnswer) currentObject;
            } else if (currentObject instanceof HashMap) {
                audioAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(currentObject, MediaAnswer.class);
            }
            // Missing local file: an answer with a local URI string whose file is gone fails,
            // while one with only a remote URL and no local URI string passes.
            if (audioAnswer != null &&
                    !audioAnswer.isLocalUriExist() &&
                    (Checks.isNotNull(audioAnswer.getLocalUriString()) || Checks.isNull(audioAnswer.getUrl()))) {
                isRequeired = true;
            }
            // A local file that exists but has size 0 fails under the same URI and URL condition.
            if (audioAnswer != null && audioAnswer.isLocalUriExist() && audioAnswer.getSize() == 0L &&
                    (Checks.isNotNull(audioAnswer.getLocalUriString()) || Checks.isNull(audioAnswer.getUrl()))) {
                isRequeired = true;
            }

            if (isRequeired) {
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.added_video_might_not_be_available_on_your_device_try_to_add_a_new_video));
            } else {
                validationObject.setValid(true);
            }

        } else {
            // Each later rule overrides the earlier one: isRequiredField is used first, then the
            // access-matrix mandatory flag, then the predicates through
            // FormValidator.applyAccessMatrix.
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isRequeired = modelSchemaProperty.isRequiredField();
            }

            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isRequeired = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isRequeired = FormValidator.applyAccessMatrix(modelSchemaProperty, scriptContext, isRequeired);
            }
            if (isRequeired) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }

    /**
     * A non-null answer shows the selected layout and hides the unselected one; null does the
     * reverse. The caption is then synced for the same answer.
     */
    private void handleImageViewSize(MediaAnswer mMediaAnswer, boolean is_readonly) {
        if (Checks.isNotNull(mMediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }
        setCaption(mMediaAnswer, is_readonly);
    }

    /**
     * Clears the answer, drops this field's entry from the parent's media map and resets the
     * thumbnail, texts, play icon, caption and progress to the empty state.
     */
    private void removeAnswer() {
        mMediaAnswerVideo = null;
        LinkedHashMap<String, BaseMediaInterface> mediaFormMap = parentFieldFragment.getParentFormFragment().getMediaMap();
        ArrayList<BaseMediaInterface> mediaList = parentFieldFragment.getParentFormFragment().getMediaList();
        if (Checks.isNotNull(mediaFormMap) && mediaFormMap.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
            mediaFormMap.remove(modelSchemaProperty.getFieldCompositeKey());
            // The shared list is rebuilt from the map's values only if it already has items, so it
            // keeps the map's insertion order without this field.
            if (Checks.hasItems(mediaList)) {
                mediaList.clear();
                mediaList.addAll(mediaFormMap.values());
            }
            // The thumbnail's play listener is removed only when a map entry existed.
            mImageViewVideo.setOnClickListener(null);
        }
        mImageViewVideo.setImageDrawable(UiUtils.unwrapContext(getContext()).getResources().getDrawable(R.drawable.record_from_camera_video_icon));
        mTextViewMediaName.setText(R.string.name);
        mTextViewMediaFormat.setText(UiUtils.unwrapContext(getContext()).getString(R.string.media_information));
        mImageViewPlayVideo.setVisibility(View.GONE);
        handleImageViewSize(mMediaAnswerVideo, false);
        mImageViewVideo.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * In read-only mode the caption is first cleared and hidden. A non-empty caption then differs
     * from the cleared text and is shown again. For example, read-only with "Front door" ends
     * visible with "Front door".
     */
    private void setCaption(MediaAnswer mMediaAnswer, boolean is_readonly) {
        if (Checks.isNotNull(mMediaAnswer)) {
            if (is_readonly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else
                mEditTextCaption.setVisibility(View.VISIBLE);
            // The text is set only when it differs, so identical text is not pushed back through
            // the TextWatcher and the cursor is left alone.
            if (Checks.isNotEmpty(mMediaAnswer.getCaption()) && !mEditTextCaption.getText().toString().equals(mMediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mMediaAnswer.getCaption());
                // Places the cursor after the last character of the restored caption.
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }
    }

    private void setMediaInformation(MediaAnswer mMediaAnswer) {
        // Both name and display size must be non-null; otherwise the placeholder texts stay as
        // they are.
        if (!(Checks.isNotNull(mMediaAnswer.getName()) && Checks.isNotNull(mMediaAnswer.getDisplaySize()))) {
            return;
        }
        mTextViewMediaName.setText(mMediaAnswer.getName());
        // The format line is the display size, the bullet string resource and the upper-cased file
        // extension of the name, separated by spaces.
        mTextViewMediaFormat.setText(mMediaAnswer.getDisplaySize() + " " + UiUtils.unwrapContext(getContext()).getString(R.string.bullet) + " " + FileUtilities.getFileExtension(mMediaAnswer.getName()).toUpperCase());
    }

    /**
     * Enables the camera and gallery buttons unless read-only. When the schema disables the file
     * picker, it hides the gallery option and shows camera-only text.
     */
    private void setUpMultiMediaVideoField(ModelSchemaProperty modelSchemaProperty, boolean is_readonly) {

        hideProgressAndDownloadAndCancelVisbility();
        if (is_readonly) {
            mUploadFromGalleryImage.setClickable(false);
            mRecordFromCameraImage.setClickable(false);
        } else {
            mUploadFromGalleryImage.setClickable(true);
            mRecordFromCameraImage.setClickable(true);
        }

        // Only a non-null true disableFilepicker goes on; null or false keeps both options.
        if (!(modelSchemaProperty.isDisableFilepicker() != null && modelSchemaProperty.isDisableFilepicker())) {
            return;
        }

        mUploadFromGalleryImage.setVisibility(View.GONE);
        uploadFromGalleryTextView.setVisibility(View.GONE);
        orTextView.setVisibility(View.GONE);
        recordFromCameraTextView.setText(R.string.camera_only_video_upload_allowed);
    }


    private void setUpVideoImageCardView() {
        mImageViewVideo.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
        mImageViewVideo.setClipToOutline(true);
    }

    /**
     * Publishes the current answer to the parent form and binds its progress. It then shows the
     * play icon when a local file exists, stamps time and location in EDIT mode, and refreshes the
     * texts, layouts and caption. It returns at once when no answer is set.
     */
    private void updateMediaAnswerInLayout(boolean is_readonly) {

        if (mMediaAnswerVideo == null) return;
        // Tags the answer with this field's composite key, the same key used for its media-map
        // entry.
        mMediaAnswerVideo.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());

        LinkedHashMap<String, BaseMediaInterface> mediaFormMap = null;
        ArrayList<BaseMediaInterface> mediaList = null;
        ModelForm form = null;
        ModelFormAnswer formAnswer = null;
        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {

            formAnswer = parentFieldFragment.getParentFormFragment().getCurrentAnswer();
            form = parentFieldFragment.getParentFormFragment().getForm();
            mediaFormMap = parentFieldFragment.getParentFormFragment().getMediaMap();
            mediaList = parentFieldFragment.getParentFormFragment().getMediaList();

            if (mediaFormMap != null) {
                if (form != null) {
                    // Keyed by the composite key, so each update replaces this field's previous
                    // entry. The label is the form's localised name, or the field title when no
                    // form is loaded.
                    mediaFormMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerVideo, form.getLocalisedName()));
                } else {
                    mediaFormMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerVideo, modelSchemaProperty.getLocalisedTitle()));
                }
            }


            // An empty list is left untouched; a non-empty one is refilled from the map in
            // insertion order.
            if (Checks.hasItems(mediaList)) {
                mediaList.clear();
                if (mediaFormMap != null)
                    mediaList.addAll(mediaFormMap.values());
            }


            // A final copy lets the anonymous AnswerSource return the answer read above.
            final ModelFormAnswer currentFormAnswer = formAnswer;
            MediaProgressManager.getInstance().bindMediaItem(
                    UiUtils.unwrapContext(getContext()),
                    formAnswer,
                    mMediaAnswerVideo,
                    mDownloadProgressView,
                    mImageViewVideo,
                    Checks.isNotNull(form) ? form.getGroupId() : null,
                    null,
                    parentFieldFragment.getParentFormFragment().getMediaList(),
                    formAnswer.getAnswerId(),
                    new MediaProgressManager.AnswerSource() {
                        @Override
                        public boolean hasAnswer() {
                            // The progress binding is told there is an answer only under the same
                            // conditions that trigger the upload retry below.
                            return forceUploadMedia();
                        }

                        @Override
                        public ModelFormAnswer getAnswer() {
                            return currentFormAnswer;
                        }
                    });

            // Starts an upload for a local-only, not yet uploaded video when real-time audit is
            // on.
            if (forceUploadMedia()) {
                MediaProgressManager.getInstance().retryUpload(
                        mMediaAnswerVideo,
                        mDownloadProgressView,
                        formAnswer);
            }
            if (forceDownloadMedia()) {
                MediaProgressManager.getInstance().retryDownload(
                        mMediaAnswerVideo,
                        mDownloadProgressView,
                        formAnswer);
            }
        }
        // The play icon and its click listener appear only when the local file exists; otherwise
        // the icon is hidden and any older listener stays.
        if (FileUtilities.fileExists(mMediaAnswerVideo.getLocalUri())) {
            mDownloadProgressView.setVisibility(View.GONE);
            mImageViewPlayVideo.setVisibility(View.VISIBLE);
            setClickListenerForPlay(mMediaAnswerVideo, formAnswer, form, mediaFormMap, mediaList);
        } else {
            mImageViewPlayVideo.setVisibility(View.GONE);
        }

        // Applied after the file check, so an upload in progress shows progress even when a local
        // file exists.
        if (mMediaAnswerVideo.isUploading()) {
            mDownloadProgressView.setVisibility(View.VISIBLE);
        }


        // In EDIT mode every update re-stamps the client time. Latitude, longitude and address are
        // set only when the parent fragment provides them.
        if (getRenderMode().equals("EDIT")) {
            mMediaAnswerVideo.setClientTimestamp(System.currentTimeMillis());

            if (Checks.isNotNull(parentFieldFragment)) {
                Location location = parentFieldFragment.getLocation();
                if (Checks.isNotNull(location)) {
                    mMediaAnswerVideo.setLatitude(location.getLatitude());
                    mMediaAnswerVideo.setLongitude(location.getLongitude());
                }
                String address = parentFieldFragment.getAddress();
                if (Checks.isNotEmpty(address)) {
                    mMediaAnswerVideo.setAddress(address);
                }
            }
        }
        setMediaInformation(mMediaAnswerVideo);
        handleImageViewSize(mMediaAnswerVideo, is_readonly);
    }

    /**
     * Inflates the video layout into this view and binds the annotated fields; every other method
     * that touches a view depends on this having run.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();

        mLayoutInflater = (LayoutInflater) UiUtils.unwrapContext(getContext())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewVideoField = mLayoutInflater.inflate(R.layout.tab_form_video_editmode, this);
        ButterKnife.bind(this, mViewVideoField);
    }

    @Override
    public String getName() {
        // Uses the form's localised name, falling back to the field title when no form is loaded.
        ModelForm form = parentFieldFragment.getParentFormFragment().getForm();
        return Checks.isNotNull(form) ? form.getLocalisedName() : modelSchemaProperty.getLocalisedTitle();
    }

    /**
     * Initialises and renders with inputs enabled; the read-only variant below differs only in
     * passing true.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Both null counts as the same; one null does not. HashMap values are converted to MediaAnswer
     * so that a map and an object holding the same data are compared through MediaAnswer.equals.
     */
    @Override
    public boolean isSameValue(Object previousValue, Object currentValue) {

        if (previousValue == null && currentValue == null) {
            return true;
        } else if (previousValue == null || currentValue == null) {
            return false;
        } else {
            if (previousValue instanceof HashMap) {
                previousValue = ApplicationFile.getInstance().getObjectMapper().convertValue(previousValue, MediaAnswer.class);
            }

            if (currentValue instanceof HashMap) {
                currentValue = ApplicationFile.getInstance().getObjectMapper().convertValue(currentValue, MediaAnswer.class);
            }
            return previousValue.equals(currentValue);
        }
    }

    /**
     * Read-only mode disables the buttons and caption. Edit mode attaches the caption watcher and
     * one selection listener each for gallery (camera false, gallery true) and camera (camera
     * true, gallery false).
     */
    @Override
    public void renderWithRespectToMode(boolean isDisabled) {

        if (isDisabled) {
            setUpMultiMediaVideoField(modelSchemaProperty, true);
            setUpVideoImageCardView();
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaVideoField(modelSchemaProperty, false);
            setUpVideoImageCardView();
            if (mEditTextCaption != null) {
                setListenerForCaption();
            }
            if (mUploadFromGalleryImage != null) {
                setListenerForVideoSelection(false, true, mUploadFromGalleryImage);
            }
            if (recordFromCameraTextView != null) {
                setListenerForVideoSelection(true, false, mRecordFromCameraImage);
            }
        }
    }

    /**
     * A MediaAnswer value is used as is, and any other value is converted through the object
     * mapper before the layout is updated. A null value resets the field through removeAnswer.
     */
    @Override
    public void updateFormFieldInEditMode() {

        if (mViewVideoField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerVideo = (MediaAnswer) getValue();
            } else {
                mMediaAnswerVideo = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);

            }
            updateMediaAnswerInLayout(false);
        }

        if (mViewVideoField != null && getValue() == null) {
            removeAnswer();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

        if (mViewVideoField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerVideo = (MediaAnswer) getValue();
            } else {
                mMediaAnswerVideo = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(true);
        }

        if (mViewVideoField != null && getValue() == null) {
            removeAnswer();
        }
    }

    /**
     * Hides the download progress view only.
     */
    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(View.GONE);
    }

    /**
     * Captures the answer, form and collections at bind time. On click it re-puts this field's
     * entry, refills the list from the map and opens the full-screen gallery with the thumbnail as
     * the shared element. With no answer it shows a toast.
     */
    private void setClickListenerForPlay(MediaAnswer mediaAnswer, ModelFormAnswer formAnswer, ModelForm form, LinkedHashMap<String, BaseMediaInterface> mediaMap, ArrayList<BaseMediaInterface> mediaList) {
        mImageViewVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaAnswer != null) {

                    if (form != null) {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, form.getLocalisedName()));
                    } else {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                    }

                    mediaList.clear();
                    mediaList.addAll(mediaMap.values());

                    // Sets the shared-element transition name on the thumbnail before the gallery
                    // launch.
                    mImageViewVideo.setTransitionName("imageMain");
                    GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer,
                            Checks.isNotNull(form) ? form.getGroupId() : null,
                            null,
                            mediaList,
                            formAnswer.getAnswerId(),
                            mImageViewVideo, (Activity) UiUtils.unwrapContext(UiUtils.unwrapContext(getContext())));
                } else {
                    Toast.makeText(UiUtils.unwrapContext(getContext()), UiUtils.unwrapContext(getContext()).getString(R.string.no_video_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setListenerForCaption() {
        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes before any video is attached are ignored, so a caption cannot exist
                // without an answer.
                if (mMediaAnswerVideo == null || subject == null) {
                    return;
                }
                subject.onNext(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * On click, marks this field in the parent form, then starts camera recording or gallery
     * picking according to which flag is set.
     */
    private void setListenerForVideoSelection(Boolean fromCamera, Boolean fromGallery, ImageView fileUploadView) {
        fileUploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Checks.stringsEqualIgnoreCase(getRenderMode(), "EDIT");

                parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
                try {
                    ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaProperty);
                } catch (JsonProcessingException e1) {
                    e1.printStackTrace();
                }
                // The schema's max size is passed as an int to recordVideo, or 0L when the schema
                // has none.
                if (fromCamera && Checks.not(fromGallery) && modelSchemaProperty.getMaxSize() != null) {
                    EasyImage.recordVideo(UiUtils.unwrapContext(UiUtils.unwrapContext(getContext())), 1, 0, modelSchemaProperty.getMaxSize().intValue());
                } else if (fromCamera && Checks.not(fromGallery) && modelSchemaProperty.getMaxSize() == null) {
                    EasyImage.recordVideo(UiUtils.unwrapContext(UiUtils.unwrapContext(getContext())), 1, 0, 0L);
                }
                // The gallery path runs only for the gallery-only flag pair, so each listener
                // starts exactly one of the two flows.
                if (fromGallery && Checks.not(fromCamera)) {
                    EasyImage.pickVideo((Activity) UiUtils.unwrapContext(getContext()), null, 7466);
                }

            }
        });
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerVideo;
    }

    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }


}

/*
 * Shows a form field that holds a single canvas image as a MediaAnswer, in edit or read-only mode.
 * The update methods turn the field value into mCanvasMediaAnswer. They register it in the parent
 * form's shared media map and list under the field's composite key, bind upload and download
 * progress through MediaProgressManager, and switch between the selected and unselected layouts. A
 * null value unregisters the answer instead. Caption typing goes through a debounced subject that
 * writes a captioned MediaAnswer back with setValue. The static getValidationStatus checks the
 * required rules, and whether a stored canvas file is missing or empty on the device.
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

import app.form.FormFragment;
import app.bridatro.FileUtils2;
import app.util.Checks;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * commonInitializer must run before the update and render methods, because they use the views it
 * binds. Until then mViewSignatureField is null and both update methods do nothing.
 */
public class CanvasFormField extends BaseFormField implements BaseMediaInterface {

    @BindView(R.id.add_signature_text_view)
    TextView mAddSignatureTextView;

    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;

    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;

    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;

    @BindView(R.id.image_view_canvass)
    ImageView mImageViewCanvass;

    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;

    /***************************************************************************************
     Variables
     ***************************************************************************************/
    private final PublishSubject<String> subject = PublishSubject.create();

    /**
     * Holds the watcher now attached to the caption box, so setListenerForCaption can detach it
     * before adding a new one.
     */
    private TextWatcher mCaptionWatcher;


    private LayoutInflater mlayoutInflater;

    View mViewSignatureField;


    /**
     * The answer now shown, or null when the field is empty. The caption subscriber,
     * forceUploadMedia and getMediaAnswer all read it.
     */
    MediaAnswer mCanvasMediaAnswer;


    /***************************************************************************************
     Constructor
     ***************************************************************************************/

    public CanvasFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object originalAnswer,
                           String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, originalAnswer, renderMode, parentFieldFragment, context);

        // Subscribed once per instance, so caption events are handled for the field's whole life.
        addSubjectListener();
    }

    private void addSubjectListener() {

        if (this.subject == null) {
            return;
        }

        // Caption text is reduced to the last value after 300 ms with no new input, and dropped if
        // it equals the caption passed before. For example, typing "ab" quickly and then pausing
        // gives one "ab" event. Results are delivered on the main thread.
        this.subject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String caption) {
                        // Caption edits made while no answer is shown are ignored.
                        if (mCanvasMediaAnswer == null) {
                            return;
                        }
                        try {
                            // A MediaAnswer is built from the current one through
                            // FileUtils2.convertThroughJson, and only that result gets the caption
                            // before it goes to setValue. If any step throws, the error is printed
                            // and setValue is skipped.
                            MediaAnswer mediaAnswer = FileUtils2.convertThroughJson(mCanvasMediaAnswer, MediaAnswer.class);
                            mediaAnswer.setCaption(caption);
                            setValue(mediaAnswer, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }


    @Override
    public void commonInitializer() {
        super.commonInitializer();

        // inflate with this view as root attaches the layout to the field and returns the field
        // itself, so mViewSignatureField is this view.
        mlayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewSignatureField = mlayoutInflater.inflate(R.layout.canvas_form_field, this);
        // Fills the @BindView fields through CanvasFormField_ViewBinding.
        ButterKnife.bind(CanvasFormField.this, mViewSignatureField);

    }

    @Override
    public String getName() {
        // Uses the form's localised name, or the property title when the parent form fragment has
        // no form.
        ModelForm modelForm = parentFieldFragment.getParentFormFragment().getForm();
        return Checks.isNotNull(modelForm) ? modelForm.getLocalisedName() : modelSchemaProperty.getLocalisedTitle();
    }

    @Override
    public boolean isSameValue(Object currentValue, Object previousValue) {

        // A value may be a HashMap or a MediaAnswer, so each HashMap side is mapped to MediaAnswer
        // before equals. A map and an answer with the same content are then compared as two
        // MediaAnswers, not as a map against an object.
        if (currentValue == null && previousValue == null) {
            return true;
        } else if (currentValue == null || previousValue == null) {
            return false;
        } else {
            if (currentValue instanceof HashMap) {
                currentValue = ApplicationFile.getInstance().getObjectMapper().convertValue(currentValue, MediaAnswer.class);
            }
            if (previousValue instanceof HashMap) {
                previousValue = ApplicationFile.getInstance().getObjectMapper().convertValue(previousValue, MediaAnswer.class);
            }
            return currentValue.equals(previousValue);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A value that is not already a MediaAnswer, such as a HashMap, is mapped with the
        // application ObjectMapper. Passing false keeps the caption box visible.
        if (mViewSignatureField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                this.mCanvasMediaAnswer = (MediaAnswer) getValue();
            } else {
                this.mCanvasMediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(false);
        }
        // A null value clears the shown canvas and its entry in the shared media map.
        if (mViewSignatureField != null && getValue() == null) {
            removeAnswer();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Same as edit mode except that true is passed, which hides the caption box unless the
        // answer carries a caption.
        if (mViewSignatureField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                this.mCanvasMediaAnswer = (MediaAnswer) getValue();
            } else {
                this.mCanvasMediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(true);
        }
        if (mViewSignatureField != null && getValue() == null) {
            removeAnswer();
        }
    }

    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * Whether a local media file that has no url yet and is neither uploading nor uploaded
     * should be uploaded now.
     */
    private boolean forceUploadMedia() {

        // Needs mCanvasMediaAnswer to be non-null, and is only true while the parent fragment has
        // real-time audit on. It also serves as hasAnswer for MediaProgressManager, so it is
        // evaluated again each time that is asked.
        return this.parentFieldFragment.hasRealTimeAudit()
                && this.mCanvasMediaAnswer.getUrl() == null
                && this.mCanvasMediaAnswer.getLocalUri() != null
                && !this.mCanvasMediaAnswer.isUploading()
                && this.mCanvasMediaAnswer.getUploaded() == false;

    }


    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(View.GONE);
    }


    private void setClickListenerForOpen(final MediaAnswer mediaAnswer, final ModelFormAnswer modelFormAnswer,
                                         final ModelForm modelForm, final LinkedHashMap<String, BaseMediaInterface> mediaMap,
                                         final ArrayList<BaseMediaInterface> sendMediaList) {
        // On tap, the answer is registered again in the shared media map, labelled with the form
        // name or the property title. The send list is refilled from all map values, and the
        // full-screen gallery opens with a shared-element transition named "imageMain". The
        // context must be an Activity.
        mImageViewCanvass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaAnswer != null) {
                    if (modelForm != null) {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, modelForm.getLocalisedName()));
                    } else {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                    }
                    sendMediaList.clear();
                    sendMediaList.addAll(mediaMap.values());
                    mImageViewCanvass.setTransitionName("imageMain");
                    UUID groupId = Checks.isNotNull(modelForm) ? modelForm.getGroupId() : null;
                    GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, groupId, null, sendMediaList, modelFormAnswer.getAnswerId(), mImageViewCanvass, (Activity) getContext());
                } else {
                    // A null answer shows a short toast instead of opening the gallery.
                    Toast.makeText(getContext(), getContext().getString(R.string.no_image_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    private void setCaption(MediaAnswer mediaAnswer, boolean readonly) {


        if (Checks.isNotNull(mediaAnswer)) {
            if (readonly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }

            // set the selected media caption
            if (Checks.isNotEmpty(mediaAnswer.getCaption())
                    && !mEditTextCaption.getText().toString().equals(mediaAnswer.getCaption())) {
                // Runs only when the caption differs from the box text, so the cursor is not reset
                // and the watcher does not re-emit the same text. In read-only mode the box was
                // just cleared, so a non-empty caption such as "Front gate" is made visible again.
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }

        } else {
            // No answer means an empty, hidden caption box.
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null answer shows the selected layout and null shows the unselected one. The flag is
     * passed to setCaption as its readonly argument.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswer, boolean alignCaptionTop) {
        if (Checks.isNotNull(mediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }

        setCaption(mediaAnswer, alignCaptionTop);
    }


    private void removeAnswer() {
        // Cleared first, so that handleImageViewSize below receives null and switches to the
        // unselected layout.
        this.mCanvasMediaAnswer = null;

        LinkedHashMap<String, BaseMediaInterface> mediaMap = parentFieldFragment.getParentFormFragment().getMediaMap();
        ArrayList<BaseMediaInterface> sendMediaList = parentFieldFragment.getParentFormFragment().getMediaList();

        if (Checks.isNotNull(mediaMap)) {
            // remove this media from the mediaMap based on the key
            if (mediaMap.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
                // As in updateMediaAnswerInLayout, the send list is refilled only when it already
                // has items.
                mediaMap.remove(modelSchemaProperty.getFieldCompositeKey());
                if (Checks.hasItems(sendMediaList)) {
                    sendMediaList.clear();
                    sendMediaList.addAll(mediaMap.values());
                }
                // clear any listeners
                mImageViewCanvass.setOnClickListener(null);
            }
        }

        mEditTextCaption.setVisibility(View.GONE);
        // Removes any color filter left on the image view.
        mImageViewCanvass.setColorFilter(null);
        handleImageViewSize(mCanvasMediaAnswer, false);
        hideProgressAndDownloadAndCancelVisbility();
    }

    private void updateMediaAnswerInLayout(boolean alignCaptionTop) {


        // Nothing to show here; the update methods send the null case to removeAnswer.
        if (this.mCanvasMediaAnswer == null) {
            return;
        }

        // The view tag carries the answer, and the answer is stamped with this field's composite
        // key before it is shared.
        mViewSignatureField.setTag(this.mCanvasMediaAnswer);

        this.mCanvasMediaAnswer.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());

        // These stay null when there is no parent form fragment. Media registration and progress
        // binding are then skipped, but the local image, upload state and caption are still
        // handled below.
        ModelFormAnswer modelFormAnswer = null;
        ModelForm modelForm = null;
        LinkedHashMap<String, BaseMediaInterface> mediaMap = null;
        ArrayList<BaseMediaInterface> sendMediaList = null;


        // add this media to the mediaList and keep that ready
        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {

            modelFormAnswer = parentFieldFragment.getParentFormFragment().getCurrentAnswer();
            modelForm = parentFieldFragment.getParentFormFragment().getForm();

            mediaMap = parentFieldFragment.getParentFormFragment().getMediaMap();
            sendMediaList = parentFieldFragment.getParentFormFragment().getMediaList();
            if (mediaMap != null) {
                // add media to the to the mediaList based on key
                if (modelForm != null) {
                    mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mCanvasMediaAnswer, modelForm.getLocalisedName()));
                } else {
                    mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mCanvasMediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                }
            }

            // An empty list is left empty; only a list that already has entries is refilled from
            // the map.
            if (Checks.hasItems(sendMediaList)) {
                sendMediaList.clear();
                if (mediaMap != null) {
                    sendMediaList.addAll(mediaMap.values());
                }
            }

            final ModelFormAnswer sourceFormAnswer = modelFormAnswer;
            // MediaProgressManager receives the progress view, image view and media list. Its
            // AnswerSource reports forceUploadMedia at call time and returns the form answer
            // captured here.
            MediaProgressManager.
                    getInstance()
                    .bindMediaItem(
                            UiUtils.unwrapContext(getContext()),
                            modelFormAnswer,
                            mCanvasMediaAnswer,
                            mDownloadProgressView,
                            mImageViewCanvass,
                            Checks.isNotNull(modelForm) ? modelForm.getGroupId() : null,
                            null,
                            sendMediaList,
                            modelFormAnswer.getAnswerId(),
                            new MediaProgressManager.AnswerSource() {

                                ModelFormAnswer modelFormAnswer1 = sourceFormAnswer;

                                @Override
                                public boolean hasAnswer() {
                                    return forceUploadMedia();
                                }

                                @Override
                                public ModelFormAnswer getAnswer() {
                                    return modelFormAnswer1;
                                }
                            });
            // Starts an upload right away when real-time audit is on and a local file is still
            // waiting to be uploaded.
            if (forceUploadMedia()) {
                MediaProgressManager.getInstance().retryUpload(mCanvasMediaAnswer, mDownloadProgressView, modelFormAnswer);
            } else if (forceDownloadMedia()) {
                MediaProgressManager.getInstance().retryDownload(mCanvasMediaAnswer, mDownloadProgressView, modelFormAnswer);
            }
        }

        // bind the image or show uploading progress view based on the uploading status of the media

        if (FileUtilities.fileExists(mCanvasMediaAnswer.getLocalUri())) {
            // A local file on disk means the image is shown and can be tapped to open the gallery,
            // with progress hidden.
            mDownloadProgressView.setVisibility(View.GONE);
            mImageViewCanvass.setVisibility(View.VISIBLE);
            ModelFormAnswer finalModelFormAnswer2 = modelFormAnswer;
            ModelForm finalModelForm1 = modelForm;
            ArrayList<BaseMediaInterface> finalSendMediaList = sendMediaList;
            LinkedHashMap<String, BaseMediaInterface> finalMediaMap = mediaMap;
            setClickListenerForOpen(mCanvasMediaAnswer, finalModelFormAnswer2, finalModelForm1, finalMediaMap, finalSendMediaList);
        }

        // An upload in progress shows the progress view again, even when a local file is present.
        if (mCanvasMediaAnswer.isUploading()) {
            mDownloadProgressView.setVisibility(View.VISIBLE);
        }

        // stamp time and location only in edit mode
        if (renderMode.equalsIgnoreCase("EDIT")) {
            // Each call in EDIT mode, matched case-insensitively, sets the time again. Location
            // and address are set only when the parent fragment has them; otherwise earlier values
            // stay.
            this.mCanvasMediaAnswer.setClientTimestamp(System.currentTimeMillis());

            if (Checks.isNotNull(parentFieldFragment)) {

                Location fieldLocation = parentFieldFragment.getLocation();
                if (Checks.isNotNull(fieldLocation)) {
                    this.mCanvasMediaAnswer.setLatitude(fieldLocation.getLatitude());
                    this.mCanvasMediaAnswer.setLongitude(fieldLocation.getLongitude());
                }

                String fieldLocationAddress = parentFieldFragment.getAddress();
                if (Checks.isNotEmpty(fieldLocationAddress)) {
                    this.mCanvasMediaAnswer.setAddress(fieldLocationAddress);
                }

            }
        }
        // Layout and caption are refreshed last, then the caption watcher is bound again to this
        // answer.
        handleImageViewSize(this.mCanvasMediaAnswer, alignCaptionTop);
        setListenerForCaption(this.mCanvasMediaAnswer);
    }

    private void setListenerForCaption(final MediaAnswer mediaAnswer) {
        // Detaches the previous watcher, so repeated updates leave only one watcher on the caption
        // box.
        if (mCaptionWatcher != null) {
            mEditTextCaption.removeTextChangedListener(mCaptionWatcher);
        }
        mCaptionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change is pushed to the subject, including setText from setCaption.
                // The debounce in addSubjectListener decides what reaches setValue.
                if (mediaAnswer != null && subject != null) {
                    subject.onNext(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mEditTextCaption.addTextChangedListener(mCaptionWatcher);
    }

    private void setUpCanvassClickListener() {
        mAddSignatureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field is selected and the parent fragment is attached as injector before the
                // canvas opens with the parent form fragment. The context must be an Activity.
                parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
                parentFieldFragment.getParentFormFragment().attachInjector(parentFieldFragment);
                EasyImage.openCanvas((Activity) getContext(), parentFieldFragment.getParentFormFragment());
            }
        });

    }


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

    @Override
    public void renderWithRespectToMode(boolean readOnly) {
        // Both modes hide the progress view. Read-only mode also turns off taps and disables the
        // caption box; edit mode turns taps on and wires the add-signature tap. The caption box is
        // not enabled again here.
        if (readOnly) { // readOnly mode

            mAddSignatureTextView.setClickable(false);

            mImageViewCanvass.setClickable(false);

            setUpMultiMediaSignatureLayout();

            disableEditText(mEditTextCaption);

        } else { // editable mode

            // enable the add signature text view
            mAddSignatureTextView.setClickable(true);
            mAddSignatureTextView.setEnabled(true);

            mImageViewCanvass.setClickable(true);

            setUpMultiMediaSignatureLayout();

            // setup the on click listener for canvass
            setUpCanvassClickListener();

        }

    }

    private void setUpMultiMediaSignatureLayout() {

        hideProgressAndDownloadAndCancelVisbility();

    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return this.mCanvasMediaAnswer;
    }


    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext jsContext) {

        // An empty value is checked against the required rules. A non-empty value is checked for a
        // canvas file that is missing or empty.
        ValidationObject validationObject = new ValidationObject();

        // check the required field critetria
        boolean isRequiredField = false;

        // handle null case
        if (value == null || value.toString().isEmpty()) {

            // check the required criteria
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                // Order matters. The property flag can only set true, the access matrix then
                // overrides it either way, and predicates decide last through
                // FormValidator.applyAccessMatrix. For example, required true with access-matrix
                // mandatory false gives not required.
                isRequiredField = modelSchemaProperty.isRequiredField();
            }

            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isRequiredField = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            // for dyanamic elements
            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isRequiredField = FormValidator.applyAccessMatrix(modelSchemaProperty, jsContext, isRequiredField);
            }


            if (isRequiredField) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }


        } else {
            // handle other cases
            MediaAnswer mediaAnswer = null;

            // Values of any other type leave mediaAnswer null. Both checks then stay false and the
            // value counts as valid.
            if (value instanceof MediaAnswer) {
                mediaAnswer = (MediaAnswer) value;
            } else if (value instanceof HashMap) {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
            }

            boolean urlAvailable = false;

            // local media missing on the device
            if (mediaAnswer != null && !mediaAnswer.isLocalUriExist() && (Checks.isNotNull(mediaAnswer.getLocalUriString()) || Checks.isNull(mediaAnswer.getUrl()))) {
                // Set when the local file is not found, and either a local uri string is stored or
                // there is no url. For example, a file that is gone, with a url but no local uri
                // string, does not set it.
                urlAvailable = true;
            }


            boolean media_not_exist_in_device_nd_size_is_zero = false;

            // if size is zero and local media does not exist
            if (mediaAnswer != null && mediaAnswer.isLocalUriExist() && mediaAnswer.getSize() == 0 && (Checks.isNotNull(mediaAnswer.getLocalUriString()) || Checks.isNull(mediaAnswer.getUrl()))) {
                // Set when the local file exists but the answer's size is zero, under the same uri
                // and url condition.
                media_not_exist_in_device_nd_size_is_zero = true;
            }

            if (urlAvailable || media_not_exist_in_device_nd_size_is_zero) {
                // Either case marks the value invalid and asks for it to be removed, with a
                // message to add a new canvas.
                validationObject.setValid(false);
                validationObject.setRemoveValue(true);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.added_canvas_might_not_be_available_on_your_device_try_to_add_a_new_canvas));
            }

            // Valid only when neither flag is set.
            if (!urlAvailable && !media_not_exist_in_device_nd_size_is_zero) {
                validationObject.setValid(true);
            }


        }


        return validationObject;

    }
}

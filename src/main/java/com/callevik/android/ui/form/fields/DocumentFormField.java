/*
 * A form field that lets the user attach one document, shows its name, size and extension with an
 * optional caption, and validates a stored document answer. Either initialize method first
 * inflates and binds the layout, then wires the picker and caption listeners for the chosen mode.
 * The update methods turn the current value into a MediaAnswer kept in mMediaAnswerDocument. They
 * then either register it in the parent form's shared media map and list and bind upload progress,
 * or clear it. Caption edits pass through a debounced subject and come back through setValue as a
 * modified copy of the held answer.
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
import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class DocumentFormField extends BaseFormField implements BaseMediaInterface {

    @BindView(R.id.image_view_document)
    ImageView imageViewDocument;
    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;
    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;
    @BindView(R.id.upload_document_view)
    ImageView mUploadDocumentImage;
    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;
    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;
    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;
    /**
     * The answer this field currently shows; null when no document is attached. It is read by the
     * caption filter, the upload check and getMediaAnswer, so it must be set before those run.
     */
    private MediaAnswer mMediaAnswerDocument;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until commonInitializer inflates the layout; both update methods do nothing while
     * it is null.
     */
    View mViewDocumentField;

    /**
     * Carries caption text from the TextWatcher to the debounced subscriber set up in the
     * constructor.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    /**
     * Decides validity from the raw stored value, which may be empty, a MediaAnswer or a map form
     * of one. An empty value fails only when the field counts as mandatory. A non-empty value
     * fails, and is flagged for removal, when its local file looks gone. Any other value type
     * leaves mediaAnswer null and passes.
     */
    public static ValidationObject getValidationStatus(Object value
            , ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext mContext) {
        ValidationObject validationObject = new ValidationObject();
        MediaAnswer mediaAnswer = null;
        boolean isMandatoryField = false, mandatoryStatus = false, isFileDeletedFromDevice = false;

        if (value == null || (value.toString()).isEmpty()) {

            // The mandatory flag is built in order: the required flag first, then the access
            // matrix's mandatory flag overrides it when present, then predicates, if any, let
            // FormValidator make the final call.
            if (modelSchemaProperty.isRequiredField() != null
                    && modelSchemaProperty.isRequiredField()) {

                mandatoryStatus = modelSchemaProperty.isRequiredField();
            }

            if (modelSchemaProperty.getAccessMatrix() != null
                    && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {

                mandatoryStatus = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {

                isMandatoryField = FormValidator
                        .applyAccessMatrix(modelSchemaProperty,
                                mContext, mandatoryStatus);
            } else isMandatoryField = mandatoryStatus;

            if (isMandatoryField) {


                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext()
                        .getString(R.string.this_field_mandatory));

            } else {

                validationObject.setValid(true);
            }

        } else {

            if (value instanceof MediaAnswer) {

                mediaAnswer = (MediaAnswer) value;
            } else if (value instanceof HashMap) {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value,
                        com.callevik.android.models.MediaAnswer.class);
            }

            // Local file missing while a local URI string is set or no remote URL exists: the
            // document cannot be reached. For example, a file picked but never uploaded (URL null)
            // and later deleted from the device lands here; a missing local copy of an uploaded
            // file with no local URI string does not.
            if (mediaAnswer != null && !mediaAnswer.isLocalUriExist()
                    && (Checks.isNotNull(mediaAnswer.getLocalUriString())
                    || Checks.isNull(mediaAnswer.getUrl())))
                isFileDeletedFromDevice = true;

            // Same rule for a file that still exists but reports size 0, which is treated as lost.
            if (mediaAnswer != null && mediaAnswer.isLocalUriExist()
                    && mediaAnswer.getSize() == 0 && (Checks.isNotNull(mediaAnswer.getLocalUriString())
                    || Checks.isNull(mediaAnswer.getUrl())))
                isFileDeletedFromDevice = true;

            if (isFileDeletedFromDevice) {

                // Asks the caller to drop the stale value as well as reporting it invalid.
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext()
                        .getString(R.string.added_document_might_not_be_available_on_your_device_try_to_add_a_new_document));

            } else {

                validationObject.setValid(true);
            }


        }

        return validationObject;

    }

    /**
     * The caption subscription is made here, once per instance, so it exists before any caption
     * listener can emit.
     */
    public DocumentFormField(ModelSchemaProperty mModelSchemaProperty, Object mValue, Object mDefaultValue, String mRenderMode, FormFragment mParentFieldFragment, Context mContext) {

        super(mModelSchemaProperty, mValue, mDefaultValue, mRenderMode, mParentFieldFragment, mContext);
        addSubjectListener();

    }

    private void addSubjectListener() {

        if (this.subject == null)
            return;

        // Debouncing by 300 ms means fast typing of "abc" yields a single emission of "abc" once
        // input pauses. Because observeOn comes before filter and subscribe, both read
        // mMediaAnswerDocument on the main thread.
        this.subject.debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new io.reactivex.functions.Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        // Skips a caption that the held answer already has.
                        return mMediaAnswerDocument != null && !s.equals(mMediaAnswerDocument.getCaption());
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) {

                        // The held answer is copied through JSON and only the copy gets the new
                        // caption before it is passed to setValue, so mMediaAnswerDocument itself
                        // is not edited here.
                        MediaAnswer mediaAnswer = FileUtils2.convertThroughJson(mMediaAnswerDocument, MediaAnswer.class);
                        mediaAnswer.setCaption(s);
                        setValue(mediaAnswer, null);

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    private void disableEditText(EditText mEditText) {

        mEditText.setEnabled(false);
        mEditText.setClickable(false);

    }


    /**
     * True only in a real-time audit form for a document that has a local URI but no URL and is
     * neither uploading nor uploaded. It reads mMediaAnswerDocument without a null check, so it
     * needs an answer to be held.
     */
    private boolean forceUploadMedia() {

        return (parentFieldFragment.hasRealTimeAudit()
                && mMediaAnswerDocument.getUrl() == null
                && mMediaAnswerDocument.getLocalUri() != null
                && !mMediaAnswerDocument.isUploading()
                && !mMediaAnswerDocument.getUploaded());
    }

    private boolean forceDownloadMedia() {

        return false;
    }


    /**
     * In read-only mode the text is cleared and hidden first, but a non-empty caption then differs
     * from the empty text and is shown again. Read-only fields therefore still display an existing
     * caption, just not an editable one.
     */
    private void setCaption(MediaAnswer mediaAnswer, boolean isReadOnlyMode) {

        if (Checks.isNotNull(mediaAnswer)) {

            if (isReadOnlyMode) {

                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(GONE);
            } else
                mEditTextCaption.setVisibility(VISIBLE);

            if (Checks.isNotEmpty(mediaAnswer.getCaption())
                    && !mEditTextCaption.getText().toString().equals(mediaAnswer.getCaption())) {

                mEditTextCaption.setVisibility(VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
                // Puts the cursor after the restored text.
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }

        } else {

            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(GONE);
        }

    }

    /**
     * A held answer shows the selected layout and a null one the empty picker layout. The caption
     * is then updated for the same answer.
     */
    private void handleImageViewSize(MediaAnswer mMediaAnswerDocument, boolean isReadOnly) {

        if (Checks.isNotNull(mMediaAnswerDocument)) {

            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);

        } else {

            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }

        setCaption(mMediaAnswerDocument, isReadOnly);
    }


    private void hideProgressAndDownloadAndCancelVisbility() {

        mDownloadProgressView.setVisibility(View.GONE);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // Inflates with this view as the root, so the layout becomes this field's content. It must
        // run before any bound view is touched.
        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewDocumentField = mLayoutInflater.inflate(R.layout.tab_form_document_field, this);
        ButterKnife.bind(this, mViewDocumentField);
    }

    @Override
    public String getName() {

        // Uses the parent form's localised name when a form is loaded, else this field's own
        // title.
        ModelForm form = parentFieldFragment.getParentFormFragment().getForm();
        if (Checks.isNotNull(form))
            return form.getLocalisedName();
        else
            return modelSchemaProperty.getLocalisedTitle();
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
    public boolean isSameValue(Object value, Object previousValue) {

        if (value == null && previousValue == null)
            return true;

        if (value == null || previousValue == null)
            return false;
        // Map values are converted so that a map and a MediaAnswer with the same content are
        // compared through MediaAnswer.equals.
        if (value instanceof HashMap)
            value = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);

        if (previousValue instanceof HashMap)
            previousValue = ApplicationFile.getInstance().getObjectMapper().convertValue(previousValue, MediaAnswer.class);

        return value.equals(previousValue);
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {

        if (isReadOnlyMode) {

            // Read-only: picker not clickable and caption disabled. Edit mode adds click and
            // caption listeners instead.
            setupMultiMediaFileLayout(modelSchemaProperty, true);
            disableEditText(mEditTextCaption);

        } else {

            setupMultiMediaFileLayout(modelSchemaProperty, false);

            // In EDIT mode with the file picker disabled by the schema, the upload icon is hidden.
            if (getRenderMode().equals("EDIT") && modelSchemaProperty.isDisableFilepicker() != null && modelSchemaProperty.isDisableFilepicker()) {
                mUploadDocumentImage.setVisibility(View.GONE);
            }

            if (mUploadDocumentImage != null) {

                mUploadDocumentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setListenerForFilePicker();
                    }
                });
            }

            if (mEditTextCaption != null)
                setListenerForCaption();
        }

    }

    private void setMediaInformation(MediaAnswer mMediaAnswerDocument) {

        // Fields stay unchanged unless both a name and a display size are present. The format line
        // reads display size, the bullet string, then the upper-cased extension of the name.
        if (Checks.isNotNull(mMediaAnswerDocument.getName()) && Checks.isNotNull(mMediaAnswerDocument.getDisplaySize())) {

            mTextViewMediaName.setText(mMediaAnswerDocument.getName());
            mTextViewMediaFormat.setText(mMediaAnswerDocument.getDisplaySize() + " "
                    + getContext().getString(R.string.bullet) + " "
                    + FileUtilities.getFileExtension(mMediaAnswerDocument.getName()).toUpperCase());
        }

    }

    @Override
    public void updateFormFieldInEditMode() {

        // The value may be a MediaAnswer or a deserialized map; the map is converted with the
        // app's ObjectMapper before layout update. A null value goes to removeAnswer.
        if (mViewDocumentField != null && this.getValue() != null) {

            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerDocument = (MediaAnswer) getValue();
            } else {
                mMediaAnswerDocument = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(false);
        }
        if (mViewDocumentField != null && this.getValue() == null) {

            removeAnswer();
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

        // Same conversion as edit mode, but the layout is rendered read-only.
        if (mViewDocumentField != null && this.getValue() != null) {

            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerDocument = (MediaAnswer) getValue();
            } else {
                mMediaAnswerDocument = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(true);
        }
        if (mViewDocumentField != null && this.getValue() == null) {

            removeAnswer();
        }
    }

    /**
     * Clears the held answer and its entry in the parent form's media map, keyed by the field's
     * composite key. It then rebuilds the shared list from the map, but only when that list
     * already has items, so gallery navigation no longer includes this document. Afterwards it
     * resets the icon, texts and tint to the placeholder state.
     */
    private void removeAnswer() {
        this.mMediaAnswerDocument = null;

        LinkedHashMap<String, BaseMediaInterface> mMultiMediaList = parentFieldFragment.getParentFormFragment().getMediaMap();
        ArrayList<BaseMediaInterface> mMediaAnswers = parentFieldFragment.getParentFormFragment().getMediaList();

        if (Checks.isNotNull(mMultiMediaList) && mMultiMediaList.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
            mMultiMediaList.remove(modelSchemaProperty.getFieldCompositeKey());

            if (Checks.hasItems(mMediaAnswers)) {
                mMediaAnswers.clear();
                mMediaAnswers.addAll(mMultiMediaList.values());
            }

            imageViewDocument.setOnClickListener(null);
        }


        imageViewDocument.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_file));
        mTextViewMediaName.setText(R.string.name);
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));
        imageViewDocument.setColorFilter(null);

        // mMediaAnswerDocument is null here, so this shows the unselected layout and hides the
        // caption.
        handleImageViewSize(mMediaAnswerDocument, false);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * Only sets picker clickability and hides the progress view; the schema argument is not read.
     */
    private void setupMultiMediaFileLayout(ModelSchemaProperty mModelSchemaProperty, boolean mIsReadOnly) {

        mUploadDocumentImage.setClickable(!mIsReadOnly);

        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * Tags the answer with the field key, registers it in the parent's media map and rebuilds the
     * list from it. It then binds progress through MediaProgressManager and may retry an upload.
     * Finally it sets visibility, the open action, edit-mode metadata and the info text. Without a
     * held answer it returns at once.
     */
    private void updateMediaAnswerInLayout(boolean mIsReadOnly) {

        if (mMediaAnswerDocument == null) {

            return;
        }
        mMediaAnswerDocument.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
        ModelFormAnswer modelFormAnswer = null;
        ModelForm modelForm = null;
        LinkedHashMap<String, BaseMediaInterface> mMultiMediaList = null;
        ArrayList<BaseMediaInterface> mMediaAnswers = null;

        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {

            final ModelFormAnswer formAnswer = parentFieldFragment.getParentFormFragment().getCurrentAnswer();
            modelFormAnswer = formAnswer;
            modelForm = parentFieldFragment.getParentFormFragment().getForm();
            mMultiMediaList = parentFieldFragment.getParentFormFragment().getMediaMap();
            mMediaAnswers = parentFieldFragment.getParentFormFragment().getMediaList();

            if ((mMultiMediaList != null)) {

                if (modelForm != null) {

                    // The media entry is labelled with the form's localised name when a form is
                    // loaded, else with the field title.
                    mMultiMediaList.put(modelSchemaProperty.getFieldCompositeKey(),
                            new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerDocument, modelForm.getLocalisedName()));

                } else {
                    mMultiMediaList.put(modelSchemaProperty.getFieldCompositeKey(),
                            new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerDocument, modelSchemaProperty.getLocalisedTitle()));
                }

            }

            if (Checks.hasItems(mMediaAnswers)) {

                mMediaAnswers.clear();

                if (mMultiMediaList != null) {

                    mMediaAnswers.addAll(mMultiMediaList.values());
                }

            }

            // hasAnswer is tied to forceUploadMedia, so the manager reevaluates the upload
            // condition each time it asks. getAnswer returns the answer captured when this binding
            // was made.
            MediaProgressManager.getInstance().bindMediaItem(UiUtils.unwrapContext(getContext()),
                    modelFormAnswer, mMediaAnswerDocument, mDownloadProgressView, imageViewDocument,
                    Checks.isNotNull(modelForm) ? modelForm.getGroupId() : null, null, parentFieldFragment.getParentFormFragment().getMediaList(),
                    modelFormAnswer.getAnswerId(), new MediaProgressManager.AnswerSource() {

                        @Override
                        public boolean hasAnswer() {

                            return forceUploadMedia();
                        }

                        @Override
                        public ModelFormAnswer getAnswer() {
                            return formAnswer;
                        }
                    });

            if (forceUploadMedia()) {
                MediaProgressManager.getInstance().retryUpload(mMediaAnswerDocument, mDownloadProgressView, modelFormAnswer);
            }
            if (forceDownloadMedia()) {
                MediaProgressManager.getInstance().retryDownload(mMediaAnswerDocument, mDownloadProgressView, modelFormAnswer);
            }
        }


        // Opening in the gallery is wired only when the local file exists on disk.
        if (FileUtilities.fileExists(mMediaAnswerDocument.getLocalUri())) {

            mDownloadProgressView.setVisibility(GONE);
            imageViewDocument.setVisibility(VISIBLE);

            setClickListenerForOpen(mMediaAnswerDocument, modelFormAnswer, modelForm, mMultiMediaList, mMediaAnswers);
        }

        if (mMediaAnswerDocument.getLocalUri() != null) {
            mDownloadProgressView.setVisibility(GONE);
        }

        // Each layout update in EDIT mode restamps the client time and, when the parent fragment
        // has them, the current location and address on the held answer.
        if (getRenderMode().equals("EDIT")) {

            mMediaAnswerDocument.setClientTimestamp(System.currentTimeMillis());
            if (Checks.isNotNull(parentFieldFragment)) {

                Location location = parentFieldFragment.getLocation();
                if (Checks.isNotNull(location)) {
                    mMediaAnswerDocument.setLatitude(location.getLatitude());
                    mMediaAnswerDocument.setLongitude(location.getLongitude());
                }

                String address = parentFieldFragment.getAddress();
                if (Checks.isNotEmpty(address)) {
                    mMediaAnswerDocument.setAddress(address);
                }
            }
        }

        // Runs after the earlier hides, so an uploading answer always ends with the progress view
        // visible.
        if (mMediaAnswerDocument.isUploading()) mDownloadProgressView.setVisibility(VISIBLE);

        setMediaInformation(mMediaAnswerDocument);
        handleImageViewSize(mMediaAnswerDocument, mIsReadOnly);
    }

    /**
     * On tap the answer is re-registered in the media map and the list rebuilt from the map before
     * the full-screen gallery starts, so the gallery gets the current set of media. The context
     * must be an Activity for the cast to succeed.
     */
    private void setClickListenerForOpen(final MediaAnswer mMediaAnswer,
                                         final ModelFormAnswer modelFormAnswer,
                                         final ModelForm modelForm,
                                         final LinkedHashMap<String, BaseMediaInterface> mMultiMediaList,
                                         final ArrayList<BaseMediaInterface> mMediaAnswers) {

        imageViewDocument.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mMediaAnswer != null) {

                    if (modelForm != null) {
                        mMultiMediaList.put(modelSchemaProperty.getFieldCompositeKey(),
                                new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswer, modelForm.getLocalisedName()));
                    } else {
                        mMultiMediaList.put(modelSchemaProperty.getFieldCompositeKey(),
                                new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                    }

                    mMediaAnswers.clear();
                    mMediaAnswers.addAll(mMultiMediaList.values());
                    // Names the shared element for the gallery's enter transition.
                    imageViewDocument.setTransitionName("imageMain");
                    GalleryInFullScreenActivity.launchActivityWithTransition(mMediaAnswer, Checks.isNotNull(modelForm) ? modelForm.getGroupId() : null, null, parentFieldFragment.getParentFormFragment().getMediaList()
                            , modelFormAnswer.getAnswerId(), imageViewDocument, (Activity) getContext());

                } else {

                    Toast.makeText(getContext(), R.string.media_not_downloaded, Toast.LENGTH_SHORT).show();

                }


            }
        });

    }


    private void setListenerForFilePicker() {

        Checks.isEqualIgnoreCase(getRenderMode(), "EDIT");
        // The field is marked selected in the parent form before the document picker opens.
        parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
        EasyImage.pickDocument((Activity) getContext(), null);
    }


    private void setListenerForCaption() {


        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes are forwarded only while an answer is held; the debounced
                // subscriber does the rest.
                if (mMediaAnswerDocument != null) {

                    if (subject != null)
                        subject.onNext(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // no-op
            }
        });

    }

    @Override
    public String getUniqueId() {
        // Same composite key used for this field's media map entry.
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerDocument;
    }


}

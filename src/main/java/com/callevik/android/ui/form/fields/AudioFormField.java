/*
 * Provides a form field that holds one audio answer, recorded from the microphone in a dialog or
 * chosen through a picker, and shows, plays, captions and validates it. Each initialize method
 * inflates and binds the layout and then renders for edit or read-only mode. Each update method
 * turns the current value into mMediaAnswerAudio and refreshes the layout, registering the answer
 * in the parent form's shared media map and list and with MediaProgressManager for upload and
 * download progress. Stopping a recording, or a pause in caption typing, builds a MediaAnswer and
 * passes it to setValue. The static getValidationStatus applies the mandatory rules and checks
 * that a referenced local file exists and is not empty.
 */
package com.callevik.android.ui.form.fields;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import io.reactivex.functions.Consumer;
import app.form.FormFragment;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import app.util3.PermissionCallback;
import app.util3.PermissionUtils;
import app.util3.UiUtils;
import app.bridatro.FileUtils2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.Checks;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AudioFormField extends BaseFormField implements BaseMediaInterface {
    /**
     * Used both in the recording's file path and in the display name given to a new recording.
     */
    private static final String AUDIO_EXTENSION = "mp3";

    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;

    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;

    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;

    @BindView(R.id.uploadFromGalleryTextView)
    TextView uploadFromGalleryTextView;

    @BindView(R.id.orTextView)
    TextView orTextView;

    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;

    @BindView(R.id.upload_from_gallery_view)
    ImageView mUploadFromGalleryImage;

    @BindView(R.id.record_audio_view)
    ImageView mRecordAudioImage;

    @BindView(R.id.image_view_audio)
    ImageView mImageViewAudio;

    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;

    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;

    private LayoutInflater mLayoutInflater;

    /**
     * Path of the current recording, chosen when recording starts and read by startRecording and
     * again when recording stops to build the answer.
     */
    private String mStringFileName;

    /**
     * Non-null only between a successful prepare in startRecording and the next stopRecording, so
     * stopRecording can run safely from the close button even when nothing was recorded.
     */
    private MediaRecorder mMediaRecorder = null;

    /**
     * Null means no player exists; onPlay uses this to choose between startPlaying and
     * resumePlaying.
     */
    private MediaPlayer mMediaPlayer;

    private SeekBar mSeekBar;

    /**
     * Schedules mRunnable. Stop, pause and resume each remove pending callbacks before posting
     * again, so at most one update chain runs.
     */
    private final Handler mHandler = new Handler();

    private boolean mIsPlaying = false;

    /**
     * Root returned by inflate, null until commonInitializer runs; both update methods do nothing
     * while it is null.
     */
    View mViewAudioField;

    /**
     * The field's current answer; null means no audio is attached, and caption edits are ignored
     * while it is null.
     */
    private MediaAnswer mMediaAnswerAudio;

    /**
     * Reposts itself through updateSeekBar, so it ticks once a second until its callbacks are
     * removed or the player is null. The seek bar works in milliseconds: at position 3500 ms the
     * progress becomes 3500 out of a maximum equal to the duration.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            if (mMediaPlayer != null) {
                int mCurrentPosition = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(mCurrentPosition);
                updateSeekBar();

            }
        }
    };
    /**
     * Carries caption text from the TextWatcher to the debounced pipeline built in
     * addSubjectListener.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    public AudioFormField(ModelSchemaProperty modelSchemaProperty,
                          Object value, Object defaultValue, String renderMode,
                          FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, defaultValue, renderMode,
                parentFieldFragment, context);
        // Subscribing in the constructor means the pipeline is ready before setListenerForCaption
        // can emit anything.
        addSubjectListener();
    }

    private void addSubjectListener() {
        if (subject == null) return;
        // Text is emitted only after typing pauses for 300 ms, and distinctUntilChanged drops a
        // value equal to the last one emitted, so quickly deleting and retyping back to "ab" after
        // "ab" was sent sends nothing. Results arrive on the main thread because setValue updates
        // the views.
        subject.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String newCaption) {
                        // The caption goes on the object returned by converting mMediaAnswerAudio
                        // through JSON, and that object is what is passed to setValue.
                        MediaAnswer mediaAnswer = FileUtils2.convertThroughJson(mMediaAnswerAudio, MediaAnswer.class);
                        mediaAnswer.setCaption(newCaption);
                        setValue(mediaAnswer, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error ends an RxJava subscription, so after this callback runs, later
                        // caption edits no longer reach setValue.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        mLayoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewAudioField = mLayoutInflater.inflate(R.layout.layout_add_multimedia, this);
        ButterKnife.bind(this, mViewAudioField);
    }

    @Override
    public String getName() {
        // Prefers the parent form's localised name and falls back to the property's title when the
        // form is null.
        ModelForm formDetails = parentFieldFragment.getParentFormFragment().getForm();
        return Checks.isNotNull(formDetails) ? formDetails.getLocalisedName() : modelSchemaProperty.getLocalisedTitle();
    }

    /**
     * Used only by read-only rendering, so the caption cannot be edited or clicked.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // Views must be inflated and bound before renderWithRespectToMode touches them.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * This function validates the mandatory field.
     *
     * @param value Answer value
     * @param modelSchemaProperty Model schema property
     * @param predicateScriptContext predicate context to check for access matrix.
     * @return ValidationObject
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty,
                                                       org.liquidplayer.javascript.JSContext predicateScriptContext) {
        ValidationObject validationObject = new ValidationObject();
        boolean isMandatoryField = false;

        // Null, or a value whose toString is empty, counts as no answer. A true required flag sets
        // the field as mandatory, but a non-null access-matrix value then replaces it either way:
        // required true with matrix false gives not mandatory. Any predicates get the final say
        // through applyAccessMatrix.
        if (value == null || value.toString().isEmpty()) {
            // check for mandatory field
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField())
                isMandatoryField = modelSchemaProperty.isRequiredField();

            if(modelSchemaProperty.getAccessMatrix() != null &&
                    modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatoryField = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            // Applying access matrix.
            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isMandatoryField = FormValidator.applyAccessMatrix(modelSchemaProperty, predicateScriptContext,
                        isMandatoryField);
            }

            if (isMandatoryField) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext()
                        .getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            // The value may arrive as a MediaAnswer or as a HashMap from JSON. Any other type
            // leaves mediaAnswer null and passes as valid.
            MediaAnswer mediaAnswer = null;

            if (value instanceof MediaAnswer) {
                mediaAnswer = (MediaAnswer) value;
            } else if (value instanceof HashMap) {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
            }

            boolean showInvalidDocumentError = false;

            if (mediaAnswer != null) {
                // The local file is missing
                if (!mediaAnswer.isLocalUriExist() && (Checks.isNotNull(mediaAnswer.getLocalUriString()) || Checks.isNull(mediaAnswer.getUrl()))) {
                    showInvalidDocumentError = true;
                }

                // The local file exists but is empty
                if (mediaAnswer.isLocalUriExist() && mediaAnswer.getSize() == 0 && (Checks.isNotNull(mediaAnswer.getLocalUriString()) || Checks.isNull(mediaAnswer.getUrl()))) {
                    showInvalidDocumentError = true;
                }
            }

            if(showInvalidDocumentError) {
                // Along with the error text, setRemoveValue tells the caller that the stale answer
                // should be cleared.
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext()
                        .getString(R.string.added_audio_might_not_be_available_on_your_device_try_to_add_a_new_audio));
            } else {
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A non-MediaAnswer value, such as a map read from JSON, is converted with the
        // application's object mapper before the layout is refreshed. A null value clears the
        // field through removeAnswer.
        if (mViewAudioField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerAudio = (MediaAnswer) getValue();
            } else {
                mMediaAnswerAudio = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(modelSchemaProperty, false);
        }
        if (mViewAudioField != null && getValue() == null) {
            removeAnswer();
        }
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Same conversion as edit mode, but the layout is refreshed with isReadOnly true, which
        // hides the caption unless one is stored.
        if (mViewAudioField != null && getValue() == null) {
            removeAnswer();
        } else if (mViewAudioField != null && getValue() != null) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerAudio = (MediaAnswer) getValue();
            } else {
                mMediaAnswerAudio = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(getValue(), MediaAnswer.class);
            }

            updateMediaAnswerInLayout(modelSchemaProperty, true);
        }
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // Read-only disables the pick and record icons and the caption. Edit mode attaches the
        // record, pick and caption listeners, skipping any view that is absent.
        if (isReadOnly) {
            setUpMultiMediaAudioField(modelSchemaProperty, true);
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaAudioField(modelSchemaProperty, false);
            if (mRecordAudioImage != null)
                setClickListenerForRecordImage();
            if (mUploadFromGalleryImage != null)
                setClickListenerForAudioSelection();
            if (mEditTextCaption != null)
                setListenerForCaption();

        }
    }

    private void updateMediaAnswerInLayout(ModelSchemaProperty modelSchemaProperty, boolean isReadOnly) {
        // Does nothing without an answer. Otherwise it registers the answer with the parent form
        // and the progress manager, attaches playback when the local file exists, stamps time and
        // location in edit mode, and then refreshes the labels, the visible layout and the
        // caption.
        if (mMediaAnswerAudio == null) {
            return;
        }

        // Lets the answer carry the key of the field it belongs to.
        mMediaAnswerAudio.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());

        boolean isFormInteractor = Checks.isNotNull(parentFieldFragment);

        ModelFormAnswer formAnswer = null;
        ModelForm formDetails = null;
        LinkedHashMap<String, BaseMediaInterface> mapData = null;
        ArrayList<BaseMediaInterface> listData = null;

        // Entries are stored under the field's composite key, so a new answer replaces this
        // field's previous entry instead of adding a second one.
        if (isFormInteractor && Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {
            final ModelFormAnswer interactorAnswer = parentFieldFragment.getParentFormFragment().getCurrentAnswer();
            formDetails = parentFieldFragment.getParentFormFragment().getForm();
            mapData = parentFieldFragment.getParentFormFragment().getMediaMap();
            listData = parentFieldFragment.getParentFormFragment().getMediaList();

            if (mapData != null) {
                if (formDetails != null) {
                    mapData.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(
                            modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerAudio, formDetails.getLocalisedName()));
                } else {
                    mapData.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(
                            modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerAudio, modelSchemaProperty.getLocalisedTitle()));
                }

            }

            // The shared list is rebuilt from the map's values only when Checks.hasItems accepts
            // it, keeping the list's contents in step with the map.
            if (Checks.hasItems(listData)) {
                listData.clear();
                if (mapData != null) {
                    listData.addAll(mapData.values());
                }
            }

            // The AnswerSource reports forceUploadMedia as its hasAnswer result and returns the
            // current form answer, so the manager sees the same upload condition used just below.
            MediaProgressManager.getInstance().bindMediaItem(UiUtils.unwrapContext(getContext()),
                    interactorAnswer, mMediaAnswerAudio, mDownloadProgressView, mImageViewAudio,
                    Checks.isNotNull(formDetails) ? formDetails.getGroupId() : null, null,
                    parentFieldFragment.getParentFormFragment().getMediaList(), interactorAnswer.getAnswerId(),
                    new MediaProgressManager.AnswerSource() {
                        @Override
                        public boolean hasAnswer() {
                            return forceUploadMedia();
                        }

                        @Override
                        public ModelFormAnswer getAnswer() {
                            return interactorAnswer;
                        }
                    });

            // forceDownloadMedia always returns false, so in this path only an upload is ever
            // retried here.
            if (forceUploadMedia()) {
                MediaProgressManager.getInstance().retryUpload(mMediaAnswerAudio, mDownloadProgressView, interactorAnswer);
            }

            if (forceDownloadMedia()) {
                MediaProgressManager.getInstance().retryDownload(mMediaAnswerAudio, mDownloadProgressView, interactorAnswer);
            }
            formAnswer = interactorAnswer;
        }

        // The play click listener is attached only when the local file exists; otherwise the icon
        // has no handler from this method.
        if (FileUtilities.fileExists(mMediaAnswerAudio.getLocalUri())) {
            mDownloadProgressView.setVisibility(View.GONE);
            mImageViewAudio.setVisibility(View.VISIBLE);
            setClickListenerForPlay(mMediaAnswerAudio, formAnswer, formDetails, mapData, listData);
        }
        // Shows the progress view while an upload is running, even after the existing-file branch
        // hid it.
        if (mMediaAnswerAudio.isUploading()) {
            mDownloadProgressView.setVisibility(View.VISIBLE);
        }

        // In EDIT mode, every refresh restamps the client time and, when the parent provides them,
        // the current coordinates and address.
        if (getRenderMode().equals("EDIT")) {
            mMediaAnswerAudio.setClientTimestamp(System.currentTimeMillis());

            if (Checks.isNotNull(parentFieldFragment)) {
                Location location = parentFieldFragment.getCurrentLocation();
                if (Checks.isNotNull(location)) {
                    mMediaAnswerAudio.setLatitude(location.getLatitude());
                    mMediaAnswerAudio.setLongitude(location.getLongitude());
                }

                String locationAddress = parentFieldFragment.getCurrentAddress();
                if (Checks.isNotEmpty(locationAddress)) {
                    mMediaAnswerAudio.setAddress(locationAddress);
                }
            }
        }
        //Update Caption and media information( filename and size)
        setMediaInformation(mMediaAnswerAudio);
        // Switches to the selected layout and updates the caption for the answer.
        handleImageViewSize(mMediaAnswerAudio, isReadOnly);
    }

    private void setClickListenerForRecordImage() {
        // A tap first asks for permissions, and the recording dialog opens only once they are
        // granted.
        mRecordAudioImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setListenerForRecord();
            }
        });
    }

    /**
     * Never forces a download.
     *
     * @return Boolean
     */
    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * Returns true if a local file exists that is neither uploaded nor being uploaded
     * and uploading is allowed.
     *
     * @return Boolean
     */
    private boolean forceUploadMedia() {
        // For example, with real-time audit on, a local path set, no URL, not uploading and not
        // uploaded, this returns true; setting any URL makes it false.
        return parentFieldFragment.hasRealTimeAudit() && mMediaAnswerAudio.getUrl() == null
                && mMediaAnswerAudio.getLocalUri() != null && !mMediaAnswerAudio.isUploading()
                && !mMediaAnswerAudio.getUploaded();
    }

    private void setClickListenerForAudioSelection() {
        mUploadFromGalleryImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());

                // The cast requires the field's context to be an Activity; the field is selected
                // in the parent form before the picker opens.
                EasyImage.pickAudio((Activity) getContext(), null, 1);
            }
        });
    }

    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(View.GONE);
    }

    /**
     * Read-only mode turns off clicks on both icons. When file picking is disabled, the picker
     * icon, its label and the "or" separator are hidden, leaving only recording.
     */
    private void setUpMultiMediaAudioField(ModelSchemaProperty modelSchemaProperty, boolean isReadOnly) {
        if (isReadOnly) {
            mRecordAudioImage.setClickable(false);
            mUploadFromGalleryImage.setClickable(false);
        } else {
            mRecordAudioImage.setClickable(true);
            mUploadFromGalleryImage.setClickable(true);
        }

        hideProgressAndDownloadAndCancelVisbility();
        if (modelSchemaProperty.isDisableFilepicker() != null && modelSchemaProperty.isDisableFilepicker()) {
            mUploadFromGalleryImage.setVisibility(View.GONE);
            uploadFromGalleryTextView.setVisibility(View.GONE);
            orTextView.setVisibility(View.GONE);
        }
    }

    private void setListenerForRecord() {
        // From API 30 only RECORD_AUDIO is requested; older versions also request
        // WRITE_EXTERNAL_STORAGE.
        String[] defaultPermissionArray = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ?
                new String[]{Manifest.permission.RECORD_AUDIO} : new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionUtils.requestPermissions(getContext(), defaultPermissionArray, true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openDialogFragmentForAudioRecord(modelSchemaProperty);
                    }
                });
    }

    private void openDialogFragmentForAudioRecord(ModelSchemaProperty modelSchemaProperty) {
        //Final variable added as value is accessed from within an inner class
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.layout_record_audio);
        final FloatingActionButton recordAudioButton = (FloatingActionButton) dialog.findViewById(R.id.button_record_audio);
        FloatingActionButton closeDialogButton = (FloatingActionButton) dialog.findViewById(R.id.button_close_dialog);
        // A one-element array lets the anonymous listener flip the recording state, since captured
        // locals must be final.
        final boolean[] isRecording = {false};
        closeDialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing stops any running recording but builds no answer, so audio recorded and
                // then closed is not set as the value.
                stopRecording();
                dialog.dismiss();
            }
        });
        recordAudioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Chronometer chronometer = (Chronometer) dialog.findViewById(R.id.chronometer);
                // Each tap toggles the state. The first tap picks a fresh path and starts
                // recording; the second stops it, dismisses the dialog and builds the answer.
                isRecording[0] = !isRecording[0];
                if (isRecording[0]) {
                    // Stores the file path of the audio file
                    UUID uuid = UUID.randomUUID();
                    String uniqueName = uuid.toString();
                    // A new UUID name for each recording keeps earlier files from being
                    // overwritten.
                    mStringFileName = FileUtilities.getMediaDirectory(".mp3").getAbsolutePath() + "/" + uniqueName + "." + AUDIO_EXTENSION;
                }
                recordAudio(isRecording[0]);
                if (isRecording[0]) {
                    recordAudioButton.setImageResource(R.drawable.ic_stop_black_48dp);
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                } else {
                    recordAudioButton.setImageResource(R.drawable.ic_mic_black_48dp);
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    dialog.dismiss();
                    File audioFile = new File(mStringFileName);

                    MediaAnswer mediaAnswer = new MediaAnswer();
                    mediaAnswer.setLocalUri(mStringFileName);
                    // The display name comes from the current time, such as "AUDIO-" followed by
                    // the milliseconds and ".mp3", independent of the UUID file name.
                    mediaAnswer.setName("AUDIO" + "-" + System.currentTimeMillis() + "."+ AUDIO_EXTENSION);
                    mediaAnswer.setContentType(FileUtilities.getMimeType(mStringFileName));
                    // Read after stopRecording, so the finished file's length is recorded. If
                    // prepare had failed, no file exists and the length is 0, which
                    // getValidationStatus reports as a missing file.
                    mediaAnswer.setSize(audioFile.length());
                    setValue(mediaAnswer, null);
                }
            }
        });
        dialog.show();
        // Not cancelable, so back or an outside tap cannot dismiss the dialog without going
        // through a button that stops the recorder.
        dialog.setCancelable(false);
    }

    private void recordAudio(boolean shouldStartRecording) {
        if (shouldStartRecording) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startRecording();
        } else {
            stopRecording();
        }
    }

    // Records microphone audio into the file at mStringFileName
    private void startRecording() {
        // MediaRecorder needs this order: source, output format, output file and encoder, then
        // prepare and start. If prepare fails, the recorder is released and nulled, so a later
        // stopRecording skips it.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mStringFileName);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        mMediaRecorder.start();
    }

    private void stopRecording() {
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured,
                // for example when stopped right after starting. Catching it lets release still
                // run.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void startPlaying(View view, MediaAnswer media) {
        // The seek bar maximum is set to the duration in milliseconds after the synchronous
        // prepare. The completion listener returns the UI to its idle state through stopPlaying,
        // and the once-a-second progress loop starts here.
        mMediaPlayer = new MediaPlayer();
        mSeekBar.setProgress(0);
        try {
            mMediaPlayer.setDataSource(media.getLocalUri());
            mMediaPlayer.prepare();
            mSeekBar.setMax(mMediaPlayer.getDuration());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }
            });

        } catch (IOException e) {
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlaying(view);
            }
        });

        updateSeekBar();
        //keep screen on while playing audio
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void updateSeekBar() {
        // Delays each progress update by 1000 ms.
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * A false mStartPlaying means play: a null player goes through startPlaying and an existing
     * one through resumePlaying. True means pause. Because pausePlaying releases the player, the
     * next play finds it null and starts through startPlaying, which resets the seek bar to 0.
     */
    private void onPlay(View itemView, MediaAnswer media, boolean mStartPlaying) {
        ImageView playButton = itemView.findViewById(R.id.image_view);

        if (!mStartPlaying) {
            playButton.setImageResource(R.drawable.ic_pause_black_48dp);
            if (mMediaPlayer == null) {
                startPlaying(itemView, media);
            } else {
                resumePlaying(itemView, media);
            }
            TextView mediaName = itemView.findViewById(R.id.text_view_attachment_file_name);
            mediaName.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.VISIBLE);
        } else {
            playButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
            TextView mediaName = itemView.findViewById(R.id.text_view_attachment_file_name);
            mediaName.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.GONE);
            pausePlaying();
        }
    }

    private void resumePlaying(View view, MediaAnswer media) {
        // Pending updates are removed before a new one is posted, so two update chains never run
        // at once.
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.start();
        updateSeekBar();
    }

    private void pausePlaying() {
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Callbacks are removed before the player is released. The seek bar is set to its maximum and
     * then hidden, the file name is shown again and the keep-screen-on flag is cleared.
     */
    private void stopPlaying(View view) {
        ImageView imageView = view.findViewById(R.id.image_view);
        imageView.setImageResource(R.drawable.ic_play_arrow_black_48dp);
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mIsPlaying = !mIsPlaying;
        mSeekBar.setProgress(mSeekBar.getMax());
        TextView mediaName = view.findViewById(R.id.text_view_attachment_file_name);
        mediaName.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.GONE);
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the answer, removes this field's entry from the shared map, rebuilds the list from
     * what remains and detaches the play handler. It then restores the placeholder icon and
     * labels; handleImageViewSize with null shows the unselected layout and hides the caption.
     */
    private void removeAnswer() {
        mMediaAnswerAudio = null;
        ArrayList<BaseMediaInterface> mediaObjectsList;
        LinkedHashMap<String, BaseMediaInterface> mediaObjectMap = parentFieldFragment.getParentFormFragment().getMediaMap();
        mediaObjectsList = parentFieldFragment.getParentFormFragment().getMediaList();
        if (Checks.isNotNull(mediaObjectMap) && mediaObjectMap.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
            mediaObjectMap.remove(modelSchemaProperty.getFieldCompositeKey());

            if (Checks.hasItems(mediaObjectsList)) {
                mediaObjectsList.clear();
                mediaObjectsList.addAll(mediaObjectMap.values());
            }
            mImageViewAudio.setOnClickListener(null);
        }
        mImageViewAudio.setImageDrawable(getContext().getResources().getDrawable(R.drawable.play_audio_icon));
        mTextViewMediaName.setText(getContext().getString(R.string.name));
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));
        handleImageViewSize(mMediaAnswerAudio, false);
        mImageViewAudio.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();
    }

    // Switches between the selected and unselected views and updates the caption
    private void handleImageViewSize(MediaAnswer mediaAnswer, boolean isReadOnly) {
        // A non-null answer shows the selected layout, and null shows the unselected one.
        if (Checks.isNotNull(mediaAnswer)) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }
        setCaption(mediaAnswer, isReadOnly);
    }

    private void setMediaInformation(MediaAnswer mediaAnswer) {
        // Labels change only when both the name and the display size are present. The format line
        // joins the size, the bullet string and the upper-cased extension, so a name ending in
        // ".mp3" shows MP3.
        if (Checks.isNotNull(mediaAnswer.getName()) && Checks.isNotNull(mediaAnswer.getDisplaySize())) {
            mTextViewMediaName.setText(mediaAnswer.getName());
            mTextViewMediaFormat.setText(mediaAnswer.getDisplaySize() + " "
                    + getContext().getString(R.string.bullet) + " "
                    + FileUtilities.getFileExtension(mediaAnswer.getName()).toUpperCase());
        }
    }

    private void setCaption(MediaAnswer mediaAnswer, boolean isReadOnly) {
        if (Checks.isNotNull(mediaAnswer)) {
            // Read-only hides and clears the caption, but the next check shows it again when a
            // non-empty stored caption differs from the shown text.
            if (isReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            // Skipping equal text avoids setText, which would fire the TextWatcher and push the
            // same caption through subject again while the user is typing; the cursor then moves
            // to the end.
            if (Checks.isNotEmpty(mediaAnswer.getCaption()) && !mEditTextCaption.getText().toString().equals(mediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }
    }

    private void setClickListenerForPlay(final MediaAnswer media, final ModelFormAnswer formAnswer, final ModelForm formDetails,
                                         final LinkedHashMap<String, BaseMediaInterface> mapData, final ArrayList<BaseMediaInterface> listData) {
        mImageViewAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-registers the answer under the field key, rebuilds the shared list and opens
                // the full-screen gallery using "imageMain" as the shared-element transition name.
                // A null answer shows a toast.
                if (media != null) {
                    if (formDetails != null) {
                        mapData.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(
                                modelSchemaProperty.getFieldCompositeKey(), media, formDetails.getLocalisedName()));
                    } else {
                        mapData.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(
                                modelSchemaProperty.getFieldCompositeKey(), media, modelSchemaProperty.getLocalisedTitle()));
                    }
                    listData.clear();
                    listData.addAll(mapData.values());
                    mImageViewAudio.setTransitionName("imageMain");
                    UUID formId = Checks.isNotNull(formDetails)? formDetails.getGroupId() : null;
                    GalleryInFullScreenActivity.launchActivityWithTransition(media, formId, null,
                            parentFieldFragment.getParentFormFragment().getMediaList(), formAnswer.getAnswerId(), mImageViewAudio, (Activity) getContext());
                } else {
                    Toast.makeText(getContext(), R.string.media_not_downloaded,
                            Toast.LENGTH_SHORT).show();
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
                // Edits made while no audio is attached are not sent, so a caption alone never
                // creates a value.
                if (mMediaAnswerAudio == null || subject == null) return;
                subject.onNext(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean isSameValue(Object object1, Object object2) {
        // Maps are converted to MediaAnswer so that a map and an equivalent MediaAnswer compare
        // through MediaAnswer.equals. Two nulls are equal; exactly one null is not.
        if (object1 == null && object2 == null) {
            return true;
        }
        if (object1 != null && object2 != null) {
            if (object1 instanceof HashMap) {
                object1 = ApplicationFile.getInstance().getObjectMapper().convertValue(object1, MediaAnswer.class);
            }
            if (object2 instanceof HashMap) {
                object2 = ApplicationFile.getInstance().getObjectMapper().convertValue(object2, MediaAnswer.class);
            }

            return object1.equals(object2);
        }

        return false;
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        // Null whenever no audio is attached, including right after removeAnswer.
        return mMediaAnswerAudio;

    }

    @Override
    public String getUniqueId() {
        // The same composite key under which this field's answer is stored in the shared media
        // map.
        return modelSchemaProperty.getFieldCompositeKey();
    }
}

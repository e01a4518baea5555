/*
 * Shows and edits one image answer inside a form: the user picks or captures an image, and the
 * field shows it with its name, size, location and an editable caption. Values come in through the
 * update methods, which turn the raw value into a MediaAnswer held in mMediaAnswerImage.
 * updateMediaAnswerInLayout then registers that answer in the parent form's shared media map and
 * list, binds it to the progress manager for upload or download, and fills the views. Caption
 * edits flow through a debounced subject and return as a new value through setValue. The static
 * getValidationStatus checks a raw value without needing a field instance.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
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
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import actionbuttons.PointListener;
import ui.contract.ValueHolder;
import app.bridatro.FileUtils2;
import app.formfields.FormFieldUtils;
import app.form.FormFragment;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;
import outline.RoundedOutlineProvider;
import app.forms2.ImagePickerClickListener;
import spans.CustomTypefaceSpan;
import com.callevik.android.widgets.SpannableBuilder;
import app.util.Checks;

import io.reactivex.subjects.PublishSubject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Image answer field that also serves as a gallery entry, so the parent form's media map can hold
 * it under its composite key.
 */
public class ImageFormField extends BaseFormField implements BaseMediaInterface {


    /**
     * Picker area with the camera and gallery buttons, shown only when there is no answer and the
     * field does not use the media-only layout.
     */
    @BindView(R.id.form_image_relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;

    /**
     * Root view inflated by commonInitializer; while it is null, both update methods return
     * without touching any view.
     */
    View mViewImageField;

    private LayoutInflater mLayoutInflater;

    /**
     * Detail card with the image, name, format, address and caption, shown for an answer in the
     * normal layout.
     */
    @BindView(R.id.form_image_relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;

    @BindView(R.id.form_image_edittext_text_caption)
    EditText mEditTextCaption;

    @BindView(R.id.form_image_imageview)
    ImageView mImageView;

    @BindView(R.id.form_image_textview_address)
    TextView mTextViewAddress;

    @BindView(R.id.form_image_textview_mediaformat)
    TextView mTextViewMediaFormat;

    @BindView(R.id.form_image_textview_medianame)
    TextView mTextViewMediaName;

    @BindView(R.id.form_image_imageview_uploadfromgallery)
    ImageView mUploadFromGalleryImage;

    @BindView(R.id.form_image_imageview_clickfromcamera)
    ImageView mClickFromCameraImage;

    @BindView(R.id.form_image_textview_clickfromcamera)
    TextView clickFromCameraTextView;

    @BindView(R.id.form_image_textview_uploadfromgallery)
    TextView uploadFromGalleryTextView;

    @BindView(R.id.form_image_textview_or)
    TextView orTextView;

    @BindView(R.id.form_image_imageview_media)
    ImageView mediaOnlyImage;

    /**
     * Single-image layout used when FormFieldUtils reports a media-only layout; with no answer it
     * shows a placeholder drawable.
     */
    @BindView(R.id.form_image_linearlayout_media)
    ConstraintLayout mediaOnlyLayout;

    /**
     * Answer currently shown. Null means no image, and every path that reads it, apart from the
     * update methods, assumes it was set first.
     */
    private MediaAnswer mMediaAnswerImage;

    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;

    /**
     * JSON form of the schema property, written each time a picker button is tapped.
     */
    private String mStringSchemaProperty;

    /**
     * Address from the last reverse-geocode lookup, cached so a later read-only render can show it
     * without a new lookup.
     */
    private String mTempAddress = null;

    /**
     * Stream of caption text typed by the user, fed by setListenerForCaption and consumed by
     * addSubjectListener.
     */
    private final PublishSubject<String> subject = PublishSubject.create();


    public ImageFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object previousSerializableValues, String renderMode, FormFragment formFragment, Context context) {
        super(modelSchemaProperty, value, previousSerializableValues, renderMode, formFragment, context);

        // Subscribes once per instance, before any view exists; the subscriber only reads
        // mMediaAnswerImage when an event arrives.
        addSubjectListener();

    }

    private void addSubjectListener() {

        if (subject == null) {
            return;
        }


        // Debounced caption updates are written back into a copy of the media answer
        subject.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged((previous, current) -> previous.equals(current) && mMediaAnswerImage != null && current.equals(mMediaAnswerImage.getCaption()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) {


                        // Copies the answer by a JSON round trip and sets the caption on the copy,
                        // so the held instance is not changed before setValue receives the new
                        // value; if the copy fails, the edit is dropped.
                        MediaAnswer mediaAnswer = FileUtils2.convertThroughJson(mMediaAnswerImage, MediaAnswer.class);
                        if (mediaAnswer == null) {
                            return;
                        }
                        mediaAnswer.setCaption(s);
                        setValue(mediaAnswer, null);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // In RxJava an error ends the subscription, so caption updates stop after
                        // the first failure here.
                        throwable.printStackTrace();

                    }
                });


    }


    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }


    /**
     * Requires mMediaAnswerImage to be non-null. Upload is forced only in real-time audit mode for
     * a local file with no URL that is neither uploading nor already uploaded.
     */
    private boolean forceUploadMedia() {

        if (parentFieldFragment.hasRealTimeAudit() && mMediaAnswerImage.getUrl() == null && mMediaAnswerImage.getLocalUri() != null && !mMediaAnswerImage.isUploading() && !mMediaAnswerImage.getUploaded()) {

            return true;
        }
        return false;
    }

    private boolean forceDownloadMedia() {

        return false;
    }

    /**
     * Works on a raw value, which may be null, a MediaAnswer or a map, and returns valid, or
     * invalid with a message and a remove flag.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, org.liquidplayer.javascript.JSContext jsScriptContext) {
        ValidationObject validationObject = new ValidationObject();

        // An empty value is invalid only when the field is mandatory. The access matrix flag
        // overrides the schema's required flag; for example, required true with matrix false gives
        // not mandatory. After that, any predicates decide the result.
        if (value == null || value.toString().isEmpty()) {

            boolean isMandatory = false;

            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isMandatory = modelSchemaProperty.isRequiredField();
            }

            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null)
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();

            if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                isMandatory = FormValidator.applyAccessMatrix(modelSchemaProperty, jsScriptContext, isMandatory);
            }

            if (isMandatory) {
                validationObject.setValid(Boolean.FALSE);

                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(Boolean.TRUE);
            }
        } else {

            MediaAnswer mediaAnswer = null;

            // Other non-empty value types, such as a plain URL string, leave mediaAnswer null and
            // pass as valid.
            if (value instanceof MediaAnswer) {

                mediaAnswer = (MediaAnswer) value;
            } else if (value instanceof HashMap) {


                mediaAnswer = ApplicationFile.getInstance()
                        .getObjectMapper()
                        .convertValue(value, MediaAnswer.class);
            }


            // A missing local file counts only if the answer names a local URI or has no URL. For
            // example, an answer with a URL, no local URI string and no file on disk is still
            // valid, since it can be fetched from the URL.
            boolean localFileNotExists = mediaAnswer != null && !mediaAnswer.isLocalUriExist() && (Checks.isNotNull(mediaAnswer.getLocalUriString()) || Checks.isNull(mediaAnswer.getUrl()));


            // A local file that exists but has size 0 is treated the same as a missing one. The
            // value is flagged for removal so the user is asked to add a new image.
            if (localFileNotExists || (mediaAnswer != null && mediaAnswer.isLocalUriExist() && mediaAnswer.getSize() == 0 && (Checks.isNotNull(mediaAnswer.getLocalUriString()) || Checks.isNull(mediaAnswer.getUrl())))) {
                validationObject.setValid(Boolean.FALSE);

                validationObject.setRemoveValue(true);

                validationObject.setValidationStatus(ApplicationFile.getInstance()
                        .getWrappedAppContext()
                        .getString(R.string.added_image_might_not_be_available_on_your_device_try_to_add_a_new_image));
            } else {
                validationObject.setValid(Boolean.TRUE);

            }
        }

        return validationObject;
    }

    /**
     * Chooses which of the three layouts is visible for the answer, then updates the caption for
     * the same answer.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswer, boolean isReadOnly) {


        if (Checks.isNotNull(mediaAnswer)) {

            mRelativeLayoutUnselected.setVisibility(View.GONE);

            if (FormFieldUtils.isMediaOnlyLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                mediaOnlyLayout.setVisibility(View.VISIBLE);
                mRelativeLayoutSelected.setVisibility(View.GONE);
            } else {
                mediaOnlyLayout.setVisibility(View.GONE);
                mRelativeLayoutSelected.setVisibility(View.VISIBLE);
            }

        } else {
            // The media-only layout is made visible first and hidden again below when the field
            // does not use that layout.
            mRelativeLayoutSelected.setVisibility(View.GONE);
            mediaOnlyLayout.setVisibility(View.VISIBLE);
            mRelativeLayoutUnselected.setVisibility(View.GONE);


            if (FormFieldUtils.isMediaOnlyLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                if (Checks.isNotNull(modelSchemaProperty.getAccessMatrix())) {

                    AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();

                    if (Checks.isNotEmpty(accessMatrix.getDefaultMediaName())) {
                        Integer id = null;
                        String mediaName = accessMatrix.getDefaultMediaName();

                        // Only two default media names map to drawables; any other name leaves id
                        // null and no placeholder is loaded.
                        switch (mediaName) {
                            case "PRIMARYGREENTICK":
                                id = R.drawable.primary_green_tick;
                                break;

                            case "PRIMARYREDALERT":
                                id = R.drawable.primary_red_alert;
                                break;
                        }

                        if (Checks.isNotNull(id)) {


                            // Loads the drawable at screen size and skips the memory cache, so the
                            // placeholder is decoded again on each bind.
                            com.callevik.android.widgets.GlideApp.with(mediaOnlyImage.getContext())
                                    .load(id)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                                    .override(UiUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext()), UiUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                                    .into(mediaOnlyImage);
                        }
                    }
                }
            } else {
                mediaOnlyLayout.setVisibility(View.GONE);
                mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            }

        }

        setCaption(mediaAnswer, isReadOnly);
    }


    private void openGoogleMap(double latitude, double longitude) {

        // Builds a map query URI from the coordinates and hands it to any app that can view it;
        // this needs an Activity-capable context to start.
        String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        getContext().startActivity(intent);
    }

    /*
     *
     *   Remove Answer For ImageView
     */
    private void removeAnswer() {

        // Cleared first so that handleImageViewSize below takes its no-answer path.
        mMediaAnswerImage = null;
        LinkedHashMap<String, BaseMediaInterface> mapOfImages = parentFieldFragment.getParentFormFragment().getMediaMap();
        ArrayList<BaseMediaInterface> baseMediaInterfaceArrayList = parentFieldFragment.getParentFormFragment().getMediaList();

        if (Checks.isNotNull(mapOfImages)) {

            // Drops this field from the shared gallery. The list is rebuilt from the map only when
            // it already had items, so it keeps the map's insertion order.
            if (mapOfImages.containsKey(modelSchemaProperty.getFieldCompositeKey())) {

                mapOfImages.remove(modelSchemaProperty.getFieldCompositeKey());

                if (Checks.hasItems(baseMediaInterfaceArrayList)) {
                    baseMediaInterfaceArrayList.clear();
                    baseMediaInterfaceArrayList.addAll(mapOfImages.values());
                }

                // Only cleared when the field was in the map; otherwise a previous open listener
                // stays attached.
                mImageView.setOnClickListener(null);
            }
        }

        mImageView.setColorFilter(null);

        // Restores the placeholder texts that setMediaInformation replaces.
        mTextViewMediaName.setText("Name");

        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));

        mTextViewAddress.setVisibility(GONE);

        handleImageViewSize(mMediaAnswerImage, false);

        hideProgressAndDownloadAndCancelVisbility();
    }

    /*
     *
     *   Hide the download progress view
     */
    private void hideProgressAndDownloadAndCancelVisbility() {

        mDownloadProgressView.setVisibility(GONE);
    }

    /**
     * Read-only hides the caption, but a non-empty stored caption is then shown anyway, so
     * read-only fields still display existing captions without allowing edits.
     */
    private void setCaption(MediaAnswer mediaAnswer, boolean isReadOnly) {

        if (Checks.isNotNull(mediaAnswer)) {

            if (isReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }

            // Skips setText when the box already shows the caption. setText would fire the
            // TextWatcher and move the cursor, so this stops a debounced update from rewriting
            // what the user is typing.
            if (Checks.isNotEmpty(mediaAnswer.getCaption()) && !mEditTextCaption.getText().toString().equals(mediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
                // Keeps the cursor at the end after the text is replaced.
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(GONE);
        }

    }

    /*
     *
     *   Set Media Information For Image View
     */
    private void setMediaInformation(MediaAnswer mediaAnswer, boolean isReadOnly) {


        // Name and size are shown only when both exist. The format line joins size and upper-cased
        // extension with a bullet; for example, "photo.jpg" with size "1.2 MB" gives "1.2 MB •
        // JPG".
        if (Checks.isNotNull(mediaAnswer.getName()) && Checks.isNotNull(mediaAnswer.getDisplaySize())) {

            mTextViewMediaName.setText(mediaAnswer.getName());

            mTextViewMediaFormat.setText(mediaAnswer.getDisplaySize() + " " + getContext().getString(R.string.bullet) + " " + FileUtilities.getFileExtension(mediaAnswer.getName()).toUpperCase());

        }

        // The address text has three possible sources, tried in order: the answer's own address,
        // the cached mTempAddress (read-only only), and a reverse-geocode lookup from coordinates.
        if (Checks.isNotEmpty(mediaAnswer.getAddress())) {

            SpannableBuilder spanBuilder = new SpannableBuilder();


            // Coordinates are prefixed only when the schema asks for them and both are non-zero.
            // "###.###" keeps up to three decimals, so a longitude of 77.594563 prints as
            // "77.595".
            if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {

                if (mediaAnswer.getLatitude() != 0.0 && mediaAnswer.getLongitude() != 0.0) {
                    spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                            .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude())).append(" ")
                            .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude())).closeSpan().append(" ");

                }
            }
            spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL))).openSpan(new UnderlineSpan())
                    .append(mediaAnswer.getAddress()).closeSpan().closeSpan();

            mTextViewAddress.setText(spanBuilder.build());
            mTextViewAddress.setVisibility(VISIBLE);
        } else {


            // The cached lookup result is used only in read-only rendering and is never written
            // into the answer, so edit mode runs a new lookup instead.
            if (Checks.isNotEmpty(mTempAddress) && isReadOnly) {


                SpannableBuilder spanBuilder = new SpannableBuilder();


                if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {

                    if (mediaAnswer.getLatitude() != 0.0 && mediaAnswer.getLongitude() != 0.0) {
                        spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                                .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude())).append(" ")
                                .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude())).closeSpan().append(" ");

                    }
                }
                spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL))).openSpan(new UnderlineSpan())
                        .append(mTempAddress).closeSpan().closeSpan();

                mTextViewAddress.setText(spanBuilder.build());

                if (getRenderMode().equals("READ")) {
                    mTextViewAddress.setVisibility(VISIBLE);
                }
            } else if (mediaAnswer.getLatitude() != 0.0 && mediaAnswer.getLongitude() != 0.0) {

                SpannableBuilder spanBuilder = new SpannableBuilder();


                if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {

                    if (mediaAnswer.getLatitude() != 0.0 && mediaAnswer.getLongitude() != 0.0) {
                        spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                                .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude())).append(" ")
                                .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude())).closeSpan().append(" ");

                    }
                }

                // Shows the coordinates alone at once; the looked-up address replaces this text
                // when the callback runs.
                mTextViewAddress.setText(spanBuilder.build());


                if (getRenderMode().equals("READ")) {
                    mTextViewAddress.setVisibility(View.VISIBLE);
                }


                parentFieldFragment.reverseGeocodeAsync(mediaAnswer.getLatitude(), mediaAnswer.getLongitude(), new PointListener() {
                    @Override
                    public void onPointSelected(String pointName, double latitude, double longitude) {


                        // Posts to the main looper so the views are updated on the UI thread
                        // whichever thread delivers the callback.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Caches the name so later read-only renders can reuse it without
                                // another lookup.
                                mTempAddress = pointName;


                                SpannableBuilder spanBuilder = new SpannableBuilder();


                                if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {

                                    if (mediaAnswer.getLatitude() != 0.0 && mediaAnswer.getLongitude() != 0.0) {
                                        spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                                                .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude())).append(" ")
                                                .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude())).closeSpan().append(" ");

                                    }
                                }
                                spanBuilder.openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL))).openSpan(new UnderlineSpan())
                                        .append(mTempAddress).closeSpan().closeSpan();

                                mTextViewAddress.setText(spanBuilder.build());


                                if (getRenderMode().equals("READ")) {
                                    mTextViewAddress.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        mainHandler.post(myRunnable);


                    }
                });
            }
        }


        // Tapping the address opens the map only when both coordinates are non-zero.
        mTextViewAddress.setOnClickListener(v -> {

            if (mediaAnswer.getLatitude() != 0.0 && mediaAnswer.getLongitude() != 0.0) {
                openGoogleMap(mediaAnswer.getLatitude(), mediaAnswer.getLongitude());
            }
        });

    }

    private void setUpImageCardView() {

        // Clips both image views to rounded outlines so the images take the card's corner shape.
        mImageView.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
        mImageView.setClipToOutline(true);


        mediaOnlyImage.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
        mediaOnlyImage.setClipToOutline(true);
    }

    private void setUpMultiMediaImageLayout(ModelSchemaProperty property, boolean isReadOnly) {


        // Read-only turns off the picker buttons and shows the address only if setMediaInformation
        // already filled it in.
        if (isReadOnly) {
            mClickFromCameraImage.setClickable(false);
            mUploadFromGalleryImage.setClickable(false);

            if (Checks.isNotEmpty(mTextViewAddress.getText().toString())) {
                mTextViewAddress.setVisibility(VISIBLE);

            } else {
                mTextViewAddress.setVisibility(GONE);

            }
        } else {
            mClickFromCameraImage.setClickable(true);
            mUploadFromGalleryImage.setClickable(true);
        }


        // Stops the view from saving and restoring its own state, so it shows only what the
        // current answer binds.
        mImageView.setSaveEnabled(false);
        hideProgressAndDownloadAndCancelVisbility();

        // With the file picker disabled, only the camera option stays, and its label changes to
        // the camera-only text.
        if (property.isDisableFilepicker() != null && property.isDisableFilepicker()) {
            mUploadFromGalleryImage.setVisibility(GONE);
            uploadFromGalleryTextView.setVisibility(GONE);
            orTextView.setVisibility(GONE);
            clickFromCameraTextView.setText(R.string.camera_only_image_capture);
        }

    }

    /**
     * Registers an open-in-gallery tap. The context must be an Activity for the launch cast, and
     * formAnswer must be non-null when an answer exists.
     */
    private void setClickListenerForOpen(final MediaAnswer mediaAnswer, final ModelFormAnswer formAnswer, final ModelForm form, final LinkedHashMap<String, BaseMediaInterface> mapOfImages, final ArrayList<BaseMediaInterface> baseMediaInterfaceArrayList) {


        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mediaAnswer != null) {

                    if (form != null) {
                        // Re-adds this field to the shared map at tap time, preferring the form
                        // name over the field title, and rebuilds the list so the gallery pages
                        // through every registered media item.
                        mapOfImages.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, form.getLocalisedName()));
                    } else {
                        mapOfImages.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                    }


                    baseMediaInterfaceArrayList.clear();
                    baseMediaInterfaceArrayList.addAll(mapOfImages.values());
                    // Sets the transition name that the full-screen gallery uses to animate from
                    // this image.
                    mImageView.setTransitionName("imageMain");


                    UUID groupIdVal = null;

                    if (Checks.isNotNull(form)) {
                        groupIdVal = form.getGroupId();
                    }

                    GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer, groupIdVal, null, baseMediaInterfaceArrayList, formAnswer.getAnswerId(), mImageView, (Activity) getContext());
                } else {

                    Toast.makeText(getContext(), getContext().getString(R.string.no_image_selected), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Each change pushes the text into the subject only while an answer exists; the debouncing
     * happens in addSubjectListener.
     */
    private void setListenerForCaption() {

        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mMediaAnswerImage != null && subject != null) {
                    subject.onNext(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /*
     *
     *   Set Listener For Image View
     */
    private void setListenerForImageSelection(final Boolean autoCaptureImage, final Boolean onlyCameraImageCapture, ImageView imageView) {


        // The same listener serves both buttons; the two flags passed in set the capture mode for
        // the picker.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    mStringSchemaProperty = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaProperty);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }


                // Marks this field as the selected one on the parent form before the picker opens,
                // so the form can route the result that comes back.
                parentFieldFragment.getParentFormFragment().selectField(modelSchemaProperty.getFieldCompositeKey());
                parentFieldFragment.getParentFormFragment().attachInjector(parentFieldFragment);

                boolean shouldNotAutoDismissCameraView = false;

                // The auto-dismiss setting is read only for auto-capture; otherwise it stays
                // false.
                if (autoCaptureImage) {
                    shouldNotAutoDismissCameraView = modelSchemaProperty.isShouldNotAutoDismissCameraView();
                }


                boolean isCameraFlashEnabled = modelSchemaProperty.getEnforceCameraFlash();


                MultimediaConfig multimediaConfig = modelSchemaProperty.getMultimediaConfig();


                // When location is mandatory, the location-permission check handles the request
                // instead of opening the picker here.
                if (Checks.isNotNull(modelSchemaProperty.isLocationMandatory()) && Checks.isTrue(modelSchemaProperty.isLocationMandatory())) {

                    parentFieldFragment.checkLocationPermission(autoCaptureImage, onlyCameraImageCapture);

                } else {

                    new ImagePickerClickListener((Activity) UiUtils.unwrapContext(getContext()), autoCaptureImage, isCameraFlashEnabled, shouldNotAutoDismissCameraView, onlyCameraImageCapture, true, ChatListFragment.groupChatType, "FREESTYLE", multimediaConfig, new ValueHolder() {

                        @Override
                        public String getLabel() {

                            if (parentFieldFragment.getParentFormFragment() != null && parentFieldFragment.getParentFormFragment().getForm() != null) {
                                // Label is "formId/folderName", or null when there is no parent
                                // form or form.
                                return parentFieldFragment.getParentFormFragment().getForm().getFormId().toString() + "/" + modelSchemaProperty.getFolderName();
                            }
                            return null;
                        }

                        @Override
                        public void setValue(Object value) {
                            // Picked or captured media goes to the parent form rather than
                            // straight into this field.
                            parentFieldFragment.getParentFormFragment().onCameraCapture(value);
                        }
                    }).onClick(null);
                }

            }
        });


    }

    @Override
    public void initializeFormFieldInEditMode() {

        // Order matters: commonInitializer binds the views that renderWithRespectToMode uses.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /*
     *
     *   Set Up Media For Image View
     */
    private void updateMediaAnswerInLayout(final boolean isReadOnly) {


        // Nothing to lay out without an answer; removeAnswer handles the empty state.
        if (mMediaAnswerImage == null) {
            return;
        }

        ModelFormAnswer modelFormAnswer = null;
        ModelForm modelForm = null;

        LinkedHashMap<String, BaseMediaInterface> mapOfMedia = null;
        ArrayList<BaseMediaInterface> baseMediaInterfaceArrayList = null;

        // Tags the answer with this field's key so shared media code can match it back to the
        // field.
        mMediaAnswerImage.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());

        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {


            modelFormAnswer = parentFieldFragment.getParentFormFragment().getCurrentAnswer();
            // Final copy for the anonymous AnswerSource classes below.
            final ModelFormAnswer currentFormAnswer = modelFormAnswer;
            modelForm = parentFieldFragment.getParentFormFragment().getForm();
            mapOfMedia = parentFieldFragment.getParentFormFragment().getMediaMap();
            baseMediaInterfaceArrayList = parentFieldFragment.getParentFormFragment().getMediaList();


            if (mapOfMedia != null) {

                if (modelForm != null) {
                    mapOfMedia.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerImage, modelForm.getLocalisedName()));
                } else {
                    mapOfMedia.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerImage, modelSchemaProperty.getLocalisedTitle()));
                }
            }


            // The list is rebuilt only if it already had items, so an empty list is left as it is
            // here.
            if (Checks.hasItems(baseMediaInterfaceArrayList)) {

                baseMediaInterfaceArrayList.clear();

                if (mapOfMedia != null)
                    baseMediaInterfaceArrayList.addAll(mapOfMedia.values());

            }

            if (FormFieldUtils.isMediaOnlyLayout(modelSchemaProperty, fieldDisplayConfiguration)) {

                // In the media-only layout the answer is marked downloaded and flagged for the
                // download queue before it is bound to mediaOnlyImage.
                mMediaAnswerImage.setDownloaded(true);


                BaseMediaObject mediaObject = new BaseMediaObject(ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString(), mMediaAnswerImage, ApplicationFile.getInstance().getPreferences().getLoggedInUserName());

                mediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);

                // modelFormAnswer is dereferenced here for its answer id, so this path needs a
                // current answer on the parent form.
                MediaProgressManager.getInstance().bindMediaItem(UiUtils.unwrapContext(getContext()), modelFormAnswer,
                    mMediaAnswerImage, mDownloadProgressView,
                    mediaOnlyImage, Checks.isNotNull(modelForm) ? modelForm.getGroupId() : null, null, baseMediaInterfaceArrayList, modelFormAnswer.getAnswerId(), new MediaProgressManager.AnswerSource() {
                        @Override
                        public boolean hasAnswer() {
                            return forceUploadMedia();
                        }

                        @Override
                        public ModelFormAnswer getAnswer() {
                            return currentFormAnswer;
                        }
                    });
            } else {


                // Binds the normal image view; hasAnswer reports forceUploadMedia, so the manager
                // sees a pending forced upload.
                MediaProgressManager.getInstance().bindMediaItem(UiUtils.unwrapContext(getContext()), modelFormAnswer,
                    mMediaAnswerImage, mDownloadProgressView,
                    mImageView, Checks.isNotNull(modelForm) ? modelForm.getGroupId() : null, null, baseMediaInterfaceArrayList, modelFormAnswer.getAnswerId(), new MediaProgressManager.AnswerSource() {
                        @Override
                        public boolean hasAnswer() {
                            return forceUploadMedia();
                        }

                        @Override
                        public ModelFormAnswer getAnswer() {
                            return currentFormAnswer;
                        }
                    });

                // A forced upload gets a fresh local media id before retrying, so the retry is
                // tracked apart from any earlier attempt.
                if (forceUploadMedia()) {


                    mMediaAnswerImage.setLocalMediaId(UUID.randomUUID().toString());

                    MediaProgressManager.getInstance().retryUpload(mMediaAnswerImage, mDownloadProgressView, modelFormAnswer);


                }
                if (forceDownloadMedia()) {


                    mMediaAnswerImage.setLocalMediaId(UUID.randomUUID().toString());

                    MediaProgressManager.getInstance().retryDownload(mMediaAnswerImage, mDownloadProgressView, modelFormAnswer);


                }

            }


        }

        /*
         *
         *   Firstly Check File Exists in Directory
         */
        if (FileUtilities.fileExists(mMediaAnswerImage.getLocalUri())) {
            // The open listener is attached only when the local file exists; an answer with only a
            // URL does not get it here.
            mDownloadProgressView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);

            setClickListenerForOpen(mMediaAnswerImage, modelFormAnswer, modelForm, mapOfMedia, baseMediaInterfaceArrayList);
        }

        // Shows progress while an upload is running, even if the file branch above hid it.
        if (mMediaAnswerImage.isUploading()) {
            mDownloadProgressView.setVisibility(VISIBLE);
        }


        // In edit mode each render stamps the current time and overwrites the answer's coordinates
        // and address with the fragment's latest values, when they are available.
        if (getRenderMode().equals("EDIT")) {

            mMediaAnswerImage.setClientTimestamp(System.currentTimeMillis());

            if (Checks.isNotNull(parentFieldFragment)) {
                Location location = parentFieldFragment.getLocation();
                if (Checks.isNotNull(location)) {
                    mMediaAnswerImage.setLatitude(location.getLatitude());
                    mMediaAnswerImage.setLongitude(location.getLongitude());
                }

                String address = parentFieldFragment.getAddress();
                if (Checks.isNotEmpty(address)) {
                    mMediaAnswerImage.setAddress(address);
                }
            }


        }


        // Media information is set before the layout switch, and handleImageViewSize then updates
        // the caption.
        setMediaInformation(mMediaAnswerImage, isReadOnly);
        handleImageViewSize(mMediaAnswerImage, isReadOnly);
    }

    /**
     * Read-only disables the caption and picker buttons. Edit mode attaches the caption watcher
     * and both picker listeners, the camera one with auto-capture and the gallery one with the
     * other flag set.
     */
    @Override public void renderWithRespectToMode(boolean isReadOnly) {
        if (isReadOnly) {

            setUpMultiMediaImageLayout(modelSchemaProperty, true);
            setUpImageCardView();
            disableEditText(mEditTextCaption);

        } else {
            setUpMultiMediaImageLayout(modelSchemaProperty, false);
            setUpImageCardView();
            if (mEditTextCaption != null)
                setListenerForCaption();
            if (mClickFromCameraImage != null)
                setListenerForImageSelection(true, false, mClickFromCameraImage);
            if (mUploadFromGalleryImage != null)
                setListenerForImageSelection(false, true, mUploadFromGalleryImage);
        }
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {

        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void commonInitializer() {
        // The base class initializes first, then this field's layout is inflated into itself and
        // the annotated views are bound; no bound field is usable before this.
        super.commonInitializer();


        mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewImageField = mLayoutInflater.inflate(R.layout.tab_form_image_editmode, this);

        ButterKnife.bind(this, mViewImageField);


    }

    @Override
    public void updateFormFieldInEditMode() {

        // A null value clears the answer only once the view exists; before initialization, nothing
        // happens.
        if (mViewImageField == null || getValue() == null) {

            if (mViewImageField != null && getValue() == null) {

                removeAnswer();
            }

            return;
        }


        // Accepts three value shapes: a MediaAnswer used as the same instance, a String used as a
        // URL with its MIME type guessed from it, or anything else converted by Jackson (for
        // example, a map loaded from storage).
        if (getValue() instanceof MediaAnswer) {
            mMediaAnswerImage = (MediaAnswer) getValue();
        } else if (getValue() instanceof String) {
            String url = (String) getValue();
            mMediaAnswerImage = new MediaAnswer();
            mMediaAnswerImage.setContentType(FileUtilities.getMimeType(url));
            mMediaAnswerImage.setUrl(url);


        } else {

            mMediaAnswerImage = ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(getValue(), MediaAnswer.class);
        }


        updateMediaAnswerInLayout(false);


    }

    @Override
    public void updateFormFieldInReadOnlyMode() {


        // Same handling as edit mode; only the read-only flag passed to updateMediaAnswerInLayout
        // differs.
        if (mViewImageField == null || getValue() == null) {

            if (mViewImageField != null && getValue() == null) {

                removeAnswer();
            }

            return;
        }


        if (getValue() instanceof MediaAnswer) {
            mMediaAnswerImage = (MediaAnswer) getValue();
        } else if (getValue() instanceof String) {
            String url = (String) getValue();
            mMediaAnswerImage = new MediaAnswer();
            mMediaAnswerImage.setContentType(FileUtilities.getMimeType(url));
            mMediaAnswerImage.setUrl(url);


        } else {

            mMediaAnswerImage = ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(getValue(), MediaAnswer.class);
        }

        updateMediaAnswerInLayout(true);
    }

    /**
     * Null when the field has no image.
     */
    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerImage;
    }

    /**
     * Composite key, also used as this field's key in the shared media map.
     */
    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public String getName() {

        // The form name is preferred over the field title, the same choice used when registering
        // in the media map.
        ModelForm modelForm = parentFieldFragment.getParentFormFragment().getForm();

        if (Checks.isNotNull(modelForm)) {
            return modelForm.getLocalisedName();
        }
        return modelSchemaProperty.getLocalisedTitle();
    }

    @Override
    public boolean isSameValue(Object newValue, Object oldValue) {


        // Both null count as equal, and only one null as different. Maps are converted to
        // MediaAnswer so a stored map and a live answer can be compared.
        if (newValue == null && oldValue == null) {
            return true;
        }
        if (newValue == null || oldValue == null) {
            return false;
        }


        Object mediaAnswerNew = newValue;

        if (newValue instanceof HashMap) {

            mediaAnswerNew = ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(newValue, MediaAnswer.class);
        }

        Object mediaAnswerOld = oldValue;

        if (oldValue instanceof HashMap) {

            mediaAnswerOld = ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(oldValue, MediaAnswer.class);
        }


        // Equality depends on MediaAnswer.equals; any other value type is compared with its own
        // equals.
        return mediaAnswerNew.equals(mediaAnswerOld);


    }
}

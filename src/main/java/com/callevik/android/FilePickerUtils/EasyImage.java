/*
 * Static helpers that ask for runtime permissions, then launch camera, gallery, audio, video,
 * document, canvas and crop screens, and later turn their activity results into calls on an
 * EasyImageCallback. Most launchers choose their permissions by SDK level, using media-specific
 * permissions from TIRAMISU on and storage permissions before it. Where a permission is needed,
 * the next screen is started from the permission-granted callback. Several launchers store a
 * caller-supplied type in default SharedPreferences, and handleActivityResult reads it back and
 * passes it to every callback it makes, so only the latest stored type is reported. Gallery picks
 * are routed into a UCrop crop, whose output returns under request code 69 and is compressed
 * before being reported. The image-selection helpers wrap paths in MediaAnswer objects and pass
 * them as JSON extras to ImageSelectionActivity.
 */
package com.callevik.android.FilePickerUtils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.util.Checks;

import app.util3.FileUtilities;
import app.util3.PermissionCallback;
import com.callevik.android.ui.camera.CameraActivity;
import app.util3.PermissionUtils;
import app.util3.UiUtils;

import ui.contract.ValueHolder;

import logging.Logger;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.fields.CanvasFragment;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {
    /**
     * Request code under which openDocumentPicker starts the document chooser, from the activity
     * when present and otherwise from the fragment.
     */
    private static final int DOCUMENT_REQUEST_CODE = 7468;
    /**
     * Request code for the system video-capture screen started by recordVideo.
     */
    private static final int CAMERA_VIDEO_REQUEST_CODE = 20005;
    /**
     * Preference key shared by savePickerType and getPickerType; it holds a single int, so each
     * new pick request overwrites the type stored by the previous one.
     */
    private static final String KEY_PICKER_TYPE = "pl.aprilapps.easyphotopicker.type";
    /**
     * Preference keys cleared by handleCameraResult; when the URI entry is present, its read and
     * write grants are revoked there before it is removed.
     */
    private static final String KEY_LAST_CAMERA_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";
    private static final String KEY_LAST_CAMERA_PHOTO_URI = "pl.aprilapps.easyphotopicker.photo_uri";
    /**
     * Preference keys that only EasyImageBuilder's setters write.
     */
    private static final String KEY_FOLDER_PUBLIC_TEMP = "pl.aprilapps.public_temp";
    private static final String KEY_FOLDER_NAME = "pl.aprilapps.folder_name";

    /**
     * Receives the outcome of handleActivityResult: a single file, a list of compressed paths, an
     * error, or the source of a pick that was not completed; each call also carries the stored
     * picker type.
     */
    public interface EasyImageCallback {
        void onImagePicked(File imageFile, ImageSource source, int type);
        void onImagesPicked(ArrayList<String> imagePaths,int theme);
        void onImageError(Exception e, ImageSource source, int type);
        void onSourceSelected(ImageSource source, int type);
    }

    /**
     * Source tag passed to the callback; the shown code reports every successful pick, camera
     * photos included, as GALLERY, and uses CAMERA for errors and for some cancellations.
     */
    public enum ImageSource {
        GALLERY,
        DOCUMENTS,
        CAMERA
    }


    /**
     * Requests camera and audio permission, plus write storage below TIRAMISU, then opens the
     * system video recorder with the given quality and size limit. The context is cast to Activity
     * at launch, so it must be one; if no installed app handles video capture, nothing is started
     * and nothing is reported.
     */
    public static void recordVideo(final Context context, final int theme, final int videoQuality, final long sizeLimit) {
        String[] permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU?
                new String[]{CAMERA, RECORD_AUDIO}:
                new String[]{CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(context, permission, true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    ((Activity) context).startActivityForResult(intent, CAMERA_VIDEO_REQUEST_CODE);
                }
            }
        });

    }

    /**
     * Opens the in-app camera once the CAMERA permission is granted. The photo comes back under
     * request code 7459 with its URI in "URI_URI", and handleActivityResult reports it with the
     * given type. scanQrCode is handed to the camera as its "SCAN_QR_CODE" extra.
     */
    public static void openCamera(final Activity activity, final int type, final boolean scanQrCode) {
        PermissionUtils.requestPermissions(activity, new String[]{CAMERA}, true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // The type is saved before the camera starts so that handleActivityResult can read
                // it back when the 7459 result arrives.
                savePickerType(activity, type);
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("SCAN_QR_CODE", scanQrCode);
                activity.startActivityForResult(intent, 7459);
            }
        });
    }

    // Reads the picker type stored with the last pick request
    private static int getPickerType(Context context) {
        // With a null context the application context is used, so the lookup still reads the same
        // default preferences; 0 is returned when no type was ever saved.
        if (Checks.isNull(context)) {
           context = ApplicationFile.getInstance().getApplicationContext();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(KEY_PICKER_TYPE, 0);
    }

    /**
     * From TIRAMISU on the canvas opens with no permission request; below it, write storage
     * permission must be granted first.
     */
    public static void openCanvas(final Activity activity, final FormView formView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showCanvasFragment(activity, formView);
        } else {
            PermissionUtils.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    showCanvasFragment(activity, formView);
                }
            });
        }
    }

    /**
     * Saves the type as a side effect before building the pick intent, so calling this alone
     * already changes what getPickerType returns.
     */
    private static Intent createGalleryIntent(Context context, int type) {
        savePickerType(context, type);
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Overwrites the crop options with quality 80 and free-style cropping off. createCrop calls
     * this after fixing an aspect ratio, and because options given later replace earlier values,
     * the caller's compression level becomes 80 in those cases.
     */
    public static void applyCropOptions(UCrop uCrop) {
        UCrop.Options options = buildCropOptions(80);
        options.setFreeStyleCropEnabled(false);
        uCrop.withOptions(options);
    }

    /**
     * Builds the shared UCrop look: JPEG output at the given quality, app toolbar and frame
     * colours, and free-style cropping on. The status bar uses the app colour from Android M on
     * and a dark transparent colour before it.
     */
    public static UCrop.Options buildCropOptions(int levelOfCompression) {


        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(levelOfCompression);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            options.setStatusBarColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.statusBarColor));
        } else {
            options.setStatusBarColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.transparent_dark));
        }
        options.setToolbarWidgetColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarTextColor));
        options.setCropFrameColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarBackgroundColor));
        options.setToolbarColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarBackgroundColor));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setFreeStyleCropEnabled(true);
        return options;
    }

    public static UCrop createCrop(Uri sourceUri, Uri destUri, int levelOfCompression) {
        // Logs the source size in KB so it can be compared with the size logged after the crop in
        // handleActivityResult.
        Logger.debug("COMPRESSX", "EasyImage getUcropOptions() compression: " + levelOfCompression + " before size:" + FileUtilities.getFileSizeKb(new File(sourceUri.getPath())));
        UCrop.Options options = buildCropOptions(levelOfCompression);
        UCrop uCrop = UCrop.of(sourceUri, destUri).withOptions(options);
        // The app's aspect-ratio preference decides the crop shape: SQUARE locks 1:1, BANNER locks
        // 16:9, and any other value keeps free-style cropping with the caller's compression. For
        // example, BANNER with levelOfCompression 60 gives a 16:9 crop at quality 80 with
        // free-style off.
        if (ApplicationFile.getInstance().getPreferences().getAspectRatio().equals("SQUARE")) {
            uCrop.withAspectRatio(1, 1);
            applyCropOptions(uCrop);
        } else if (ApplicationFile.getInstance().getPreferences().getAspectRatio().equals("BANNER")) {
            uCrop.withAspectRatio(16, 9);
            applyCropOptions(uCrop);
        }

        return uCrop;
    }


    /**
     * Drops the read and write grants given on the URI of an earlier camera photo.
     */
    private static void revokePhotoPermission(Context context, Uri photoUri) {
        context.revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Only the URI, activity and compression quality are used here. The crop starts with the
     * given compression quality, and its result comes back later under request code 69.
     */
    private static void cropUri(Uri uri, Activity activity, EasyImageCallback easyImageCallback, int compressionQuality) {
        startCrop(uri, activity, compressionQuality);
    }

    /**
     * Sends a gallery URI into the crop; a failure while starting it goes to onImageError tagged
     * CAMERA, and the crop's own result arrives later under 69.
     */
    private static void handleGalleryUri(Uri uri, Activity activity, EasyImageCallback easyImageCallback, int compressionQuality) {
        try {
            startCrop(uri, activity, compressionQuality);
        } catch (Exception ex) {
            ex.printStackTrace();
            easyImageCallback.onImageError(ex, ImageSource.CAMERA, getPickerType(activity));
        }
    }

    /**
     * Revokes the grants on the last stored camera photo URI, resolves the returned URI to a file
     * path, clears both last-photo keys and reports the file as GALLERY. Any exception along the
     * way, for example while resolving the path, is reported through onImageError instead.
     */
    private static void handleCameraResult(Uri uri, Activity activity, EasyImageCallback easyImageCallback) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String oldPhotoUriString = prefs.getString(KEY_LAST_CAMERA_PHOTO_URI, null);
            if (!TextUtils.isEmpty(oldPhotoUriString))
                revokePhotoPermission(activity, Uri.parse(oldPhotoUriString));
            final String path =FileUtilities.getPathFromUri(activity, uri);
            File file = new File(path);
            // apply() writes to disk in the background, but the in-memory preferences lose both
            // keys at once.
            prefs.edit().remove(KEY_LAST_CAMERA_PHOTO).remove(KEY_LAST_CAMERA_PHOTO_URI).apply();

            easyImageCallback.onImagePicked(file, ImageSource.GALLERY, getPickerType(activity));
        } catch (Exception ex) {
            ex.printStackTrace();
            easyImageCallback.onImageError(ex, ImageSource.CAMERA, getPickerType(activity));
        }
    }

    /**
     * Asks for camera permission, plus write storage below TIRAMISU, then stores requestCode as
     * the picker type and passes the other options to ActivityNavigator.openCamera. The activity
     * is used when it is not null; otherwise the fragment's activity is used, so at least one of
     * the two must be usable.
     */
    public static void launchMediaPicker(final Activity activity, final Fragment fragment , final int requestCode, final ValueHolder valueSelectionListener, final boolean allowVideo,final boolean isProfile,final boolean allowLiveVideo, final MultimediaConfig multimediaConfig)
    {
        String[] permissionArray;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            permissionArray = new String[]{CAMERA};
        }
        else {
            permissionArray= new String[]{CAMERA, WRITE_EXTERNAL_STORAGE};
        }

    PermissionUtils.requestPermissions(Checks.isNotNull(activity)? activity: fragment.requireActivity(), permissionArray, true, new PermissionCallback() {
        @Override
        public void onPermissionsGranted() {
            final Activity currentActivity = Checks.isNotNull(activity)? activity: fragment.requireActivity();
            savePickerType(currentActivity, requestCode);
            try {
                ActivityNavigator activityNavigator= new ActivityNavigator();
                activityNavigator.openCamera(currentActivity, valueSelectionListener, allowVideo, isProfile, false,allowLiveVideo, multimediaConfig, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }});
    }

    /**
     * Shows the canvas dialog on the form's fragment manager; if showing throws, the error is
     * printed and the form is still set as the canvas's parent field.
     */
    private static void showCanvasFragment(Activity activity, final FormView formView) {
        CanvasFragment canvasFragment = new CanvasFragment();
        try {
            canvasFragment.show(formView.getFragmentManager2(), "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        canvasFragment.setParentFieldInterface(formView);
        
    }

    /**
     * The generic type combined with EXTRA_MIME_TYPES limits the choice to PDF, Word, PowerPoint,
     * Excel, plain text, JPEG and PNG. The result goes to whichever of activity or fragment
     * started the chooser, and when no app can open it a generic error toast is shown.
     */
    private static void openDocumentPicker(Activity activity, Fragment fragment) {
        // Specify the types of documents you want to allow the user to select
        String[] mimeTypes = {"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // Word
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", // PowerPoint
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // Excel
                "text/plain",
                "image/jpeg", // JPEG image
                "image/png"}; // PNG image

        // Create an intent to open the document picker
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*"); // Allow any file type based on the selected MIME types
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        try {
            if(Checks.isNotNull(activity)) {
                activity.startActivityForResult(Intent.createChooser(intent, "Select Document"),
                        DOCUMENT_REQUEST_CODE);
            }
            else {
                fragment.startActivityForResult(Intent.createChooser(intent, "Select Document"),
                        DOCUMENT_REQUEST_CODE);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens ImageSelectionActivity for one contact. Each entry's toString is wrapped in a
     * MediaAnswer and kept only when that yields a local URI; a null list, or a list with no
     * usable entry, shows an unsupported-format toast and returns.
     */
    public static void openContactImageSelection(BaseActivity activity, ModelContact selectedContact, ArrayList list, String imageCaptionString, String sourceActivity) {
        File imageFile;
        ArrayList<MediaAnswer> imageList = new ArrayList<>();
        if (Checks.isNotNull(list)) {
            for (Object imgPath : list) {
                imageFile = new File(imgPath.toString());
                MediaAnswer mediaAnswer= new MediaAnswer(imgPath.toString());
                if(Checks.isNotNull(mediaAnswer.getLocalUri())) {
                    imageList.add(mediaAnswer);
                }
            }
        }
        if (imageList.size() == 0) {
            UiUtils.showLongToast(activity.getString(R.string.this_file_format_is_not_supported));
            return;
        }
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        try {
            // Recipient ids are added as JSON only when launched from the chat screen and its chat
            // fragment exists.
            if (activity instanceof ActivityChatScreen) {
                ChatListFragment chatFragment = ((ActivityChatScreen) activity).getChatListFragment();
                if (Checks.isNotNull(chatFragment)) {
                    intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatFragment.getRecipientIds()));
                }
            }
            intent.putExtra("actionType", sourceActivity);
            intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(imageList));
            intent.putExtra("bundleModelContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(selectedContact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            // All three image-selection launches use request code 0.
            activity.startActivityForResult(intent, 0);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as openContactImageSelection for a group, but empty path strings are skipped
     * before wrapping, and list is iterated directly, so it must not be null.
     */
    public static void openGroupImageSelection(BaseActivity activity, ModelGroup selectedGroup, ArrayList list, String imageCaptionString, ArrayList<ModelGroupMember> finalSelectedMembers, String sourceActivity) {
        File imageFile;
        ArrayList<MediaAnswer> imageList = new ArrayList<>();
        for (Object imgPath : list) {
            if (Checks.isNotEmpty(imgPath.toString())) {
                imageFile = new File(imgPath.toString());
                MediaAnswer mediaAnswer= new MediaAnswer(imgPath.toString());
                if(Checks.isNotNull(mediaAnswer.getLocalUri())) {
                    imageList.add(mediaAnswer);
                }
            }
        }
        if (imageList.size() == 0) {
            UiUtils.showLongToast(activity.getString(R.string.this_file_format_is_not_supported));
            return;
        }
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        try {
            if (activity instanceof ActivityChatScreen) {
                ChatListFragment chatFragment = ((ActivityChatScreen) activity).getChatListFragment();
                if (Checks.isNotNull(chatFragment)) {
                    intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatFragment.getRecipientIds()));
                }
            }
            intent.putExtra("actionType", sourceActivity);
            intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(imageList));
            // The member list is passed as a Serializable ArrayList rather than as JSON, and the
            // group JSON is added only when a group was given.
            intent.putExtra("finalSelectedMembers", finalSelectedMembers);
            if (selectedGroup != null)
                intent.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(selectedGroup));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            activity.startActivityForResult(intent, 0);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Forward variant with any number of target groups and contacts. The path list may be null or
     * empty, but both target lists must be non-null because their sizes are read.
     */
    public static void openForwardImageSelection(BaseActivity activity, List<ModelGroup> selectedGroup, List<ModelContact> bundleModelContactTemp, ArrayList list, String imageCaptionString, ArrayList<SelectedMember> finalSelectedMembers, String sourceActivity) {
        ArrayList<MediaAnswer> imageList = new ArrayList<>();
        if (Checks.hasItems(list)) {
            for (Object imgPath : list) {
                MediaAnswer mediaAnswer= new MediaAnswer(imgPath.toString());
                if(Checks.isNotNull(mediaAnswer.getLocalUri())) {
                    imageList.add(mediaAnswer);
                }
            }
        }
        if (imageList.size() == 0) {
            UiUtils.showLongToast(activity.getString(R.string.this_file_format_is_not_supported));
            return;
        }
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        try {
            if (activity instanceof ActivityChatScreen) {
                ChatListFragment chatFragment = ((ActivityChatScreen) activity).getChatListFragment();
                if (Checks.isNotNull(chatFragment)) {
                    intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatFragment.getRecipientIds()));
                }
            }
            intent.putExtra("actionType", sourceActivity);
            intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(imageList));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // These extras lie outside the JSON try block, so they are added even after a failed
        // conversion; groups and contacts go in as Serializable lists, and members are sent only
        // with at least one group.
        intent.putExtra("isForward", true);
        if (selectedGroup.size() > 0) {
            intent.putExtra("finalSelectedMembers", (finalSelectedMembers));
            intent.putExtra("groupId", (Serializable) selectedGroup);
        }
        if (bundleModelContactTemp.size() > 0)
            intent.putExtra("bundleModelContact", (Serializable) bundleModelContactTemp);
        try {
            activity.startActivityForResult(intent, 0);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * apply() commits in the background, but the in-memory preferences already hold the new value
     * for the next getPickerType call.
     */
    private static void savePickerType(Context context, int type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(KEY_PICKER_TYPE, type).apply();
    }

    /**
     * Handling activity result and calls back to EasyImageCallback with error or an image file.
     * @param photoRequestCode Request code which is passed to this function from onActivityResult method
     * @param resultCode Result code which is passed to this function from onActivityResult method
     * @param data Intent which is passed to this function from onActivityResult method
     */
    public static void handleActivityResult(int photoRequestCode, int resultCode, Intent data, int quality, Activity activity, EasyImageCallback easyImageCallback) {
        // Successful results are routed by request code, and a code with no branch produces no
        // callback.
        if (resultCode == Activity.RESULT_OK) {
            // 7464 is the system gallery pick from pickImageFromGallery; its content URI goes
            // straight into the crop.
            if (photoRequestCode == 7464) {
                cropUri(data.getData(), activity, easyImageCallback, quality);
            } else if (photoRequestCode == 7460) {
                Uri imgUri = (Uri) data.getExtras().get("URI_URI");
                handleGalleryUri(imgUri, activity, easyImageCallback, quality);
            } else if (photoRequestCode == 7459) { // photo capture callback
                if (data == null) {
                    return;
                }
                Uri imgUri = (Uri) data.getExtras().get("URI_URI");
                // The URI path is read directly as a file path, so this branch expects a file URI
                // from the camera screen.
                File fileToUpload = new File(imgUri.getPath());
                // The file returned by compressFile replaces the captured one, so the callback
                // receives the compressed file.
                fileToUpload = FileUtilities.compressFile(fileToUpload, quality);
                easyImageCallback.onImagePicked(fileToUpload, ImageSource.GALLERY, getPickerType(activity));
            } else if (photoRequestCode == 7469) {
                Uri imgUri = (Uri) data.getExtras().get("URI_URI");
                handleCameraResult(imgUri, activity, easyImageCallback);
            } else if (photoRequestCode == 7463) { // image selection callback
                List<String> mSelected = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                ArrayList<String> files = new ArrayList<>();
                for (String path : mSelected) {
                    File temFile = new File(path);
                    File reFile = FileUtilities.compressFile(temFile, quality);
                    files.add(reFile.toString());
                }
                easyImageCallback.onImagesPicked(files, getPickerType(activity));
            } else if (photoRequestCode == 7462) {
                List<String> mSelected = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                Uri imgUri;
                String path = mSelected.get(0);
                imgUri = Uri.fromFile(new File(path));
                cropUri(imgUri, activity, easyImageCallback, quality);
            } else if (photoRequestCode == 69) {
                if (data == null) {
                    return;
                }
                Uri cropResultUri = UCrop.getOutput(data);
                Logger.debug("COMPRESSX", "EasyImage getUcropOptions() compression after size:"
                        + FileUtilities.getFileSizeKb(new File(cropResultUri.getPath())));
                Logger.debug("COMPRESSX", "EasyImage handleActivityResult() before size: "
                        + FileUtilities.getFileSizeKb(new File(cropResultUri.getPath())));
                File compressedImageFile = FileUtilities.compressFile(new File(cropResultUri.getPath()), quality);
                Logger.debug("COMPRESSX",
                        "EasyImage handleActivityResult() after size: " + FileUtilities.getFileSizeKb(compressedImageFile));
                easyImageCallback.onImagePicked(compressedImageFile, ImageSource.GALLERY, getPickerType(activity));
            } else if (photoRequestCode == 7466) { // video selection callback
                // A picked video is reported unchanged when it is at most 130 MiB, that is 130 *
                // 1048576 = 136,314,880 bytes; a larger file only shows a toast and no callback is
                // made.
                File file = new File(FileUtilities.getPathFromUri(activity, data.getData()));
                long fileSize = file.length();
                long maxSizeBytes = 130 * 1048576;
                if (fileSize > maxSizeBytes) {
                    UiUtils.showShortToastResource(R.string.video_size_too_large);
                    return;
                }
                easyImageCallback.onImagePicked(file, ImageSource.GALLERY, getPickerType(activity));
            }
        } else {
            // Non-OK results report which source was abandoned: 7463 as DOCUMENTS, 7458 as
            // GALLERY, 7459 as CAMERA. Any other code counts as DOCUMENTS when the intent still
            // holds a URI and as CAMERA otherwise.
            if (photoRequestCode == 7463) {
                easyImageCallback.onSourceSelected(ImageSource.DOCUMENTS, getPickerType(activity));
            } else if (photoRequestCode == 7458) {
                easyImageCallback.onSourceSelected(ImageSource.GALLERY, getPickerType(activity));
            } else if (photoRequestCode == 7459) {
                easyImageCallback.onSourceSelected(ImageSource.CAMERA, getPickerType(activity));
            } else if (data != null && data.getData() != null) {
                easyImageCallback.onSourceSelected(ImageSource.DOCUMENTS, getPickerType(activity));
            } else {
                easyImageCallback.onSourceSelected(ImageSource.CAMERA, getPickerType(activity));
            }
        }
    }


    /**
     * Writes the crop back over the source when the URI string contains the app's package, and
     * otherwise into a cache file chosen for that URI. start(activity) uses UCrop's default
     * request code, the 69 that handleActivityResult handles.
     */
    public static void startCrop(Uri uri, Activity activity, int compressionQuality) {
        createCrop(uri,
                uri.toString().contains(FileUtilities.getAppPackage())
                        ? uri
                        : Uri.fromFile(FileUtilities.getCacheFileForUri(uri)),
                compressionQuality
        ).start(activity);
    }

    /**
     * Same destination rule and aspect-ratio handling as startCrop, but quality is fixed at 80 and
     * the result returns under request code 4000 instead of 69.
     */
    public static void startDefaultCrop(Uri source, Activity activity) {
        int quality = 80;
        int REQUEST_CODE = 4000;
        createCrop(source,
                source.toString().contains(FileUtilities.getAppPackage())
                        ? source
                        : Uri.fromFile(FileUtilities.getCacheFileForUri(source)),
                quality
        ).start(activity, REQUEST_CODE);
    }


//#########################################################################pick audio

    public static void pickAudio(final Activity activity, final Fragment fragment, final int requestCode) {

        // The type is saved before the permission request, so it changes even if permission is
        // then refused.
        if (Checks.isNotNull(activity)) {
            savePickerType(activity, requestCode);
        } else {
            savePickerType(fragment.requireActivity(), requestCode);

        }
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{READ_MEDIA_AUDIO};
        } else {
            permission = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        }
        // Permission and launch use the activity when present and otherwise the fragment's
        // activity; the chooser result returns under the caller's request code to whichever of the
        // two started it.
        PermissionUtils.requestPermissions(Checks.isNotNull(activity) ? activity : fragment.requireActivity(), permission, true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                try {
                    if(Checks.isNotNull(activity)) {
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Audio"), requestCode);
                    }
                    else {
                        fragment.startActivityForResult(Intent.createChooser(intent, "Select Audio"), requestCode);
                    }
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //############################################################################pick document


    public static void pickDocument(final Activity activity, final Fragment fragment) {
        // From TIRAMISU on the picker opens with no permission request; below it, read and write
        // storage must be granted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openDocumentPicker(activity, fragment);
        } else {
            PermissionUtils.requestPermissions(Checks.isNotNull(activity) ? activity : fragment.requireActivity(), new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    openDocumentPicker(activity, fragment);
                }
            });
        }
    }

    //#################################################################################pick images(gallery)

    public static void pickImages(final Activity activity, final int requestImageSelection, final boolean allowMultiple) {
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        }
        PermissionUtils.requestPermissions(activity, permission, true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // With allowMultiple true the gallery opens for a single photo under 7462, which
                // is then cropped; with false, up to 10 photos can be picked under 7463, and each
                // is compressed and returned together.
                if (allowMultiple) {

                    com.tangxiaolv.telegramgallery.GalleryConfig settings = new com.tangxiaolv.telegramgallery.GalleryConfig.Build().singlePhoto(true).filterMimeTypes(new String[]{"image/*"}).build();
                    GalleryActivity.openActivity(activity, 7462, settings);

                } else {
                    // The pick limit of 10 is also the number shown in the over-limit hint.
                    com.tangxiaolv.telegramgallery.GalleryConfig settings = new com.tangxiaolv.telegramgallery.GalleryConfig.Build().limitPickPhoto(10).singlePhoto(false).hintOfPick("Not allowed to pick more than " + 10 + " images").filterMimeTypes(new String[]{"image/*"}).build();
                    GalleryActivity.openActivity(activity, 7463, settings);
                }
            }
        });
    }

    //#####################################################################################pick image from gallery
    public static void pickImageFromGallery(final Activity activity, final Fragment fragment, final int type) {
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        }
        // The fragment path needs a fragment attached to an activity, because requireActivity
        // throws when there is none.
        PermissionUtils.requestPermissions(Checks.isNotNull(activity) ? activity : fragment.requireActivity(), permission, true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // createGalleryIntent saves the type only after permission is granted. The result
                // arrives as 7464 in handleActivityResult.
                Intent intent = createGalleryIntent(Checks.isNotNull(activity) ? activity : fragment.requireActivity(), type);
                try {
                    if(Checks.isNotNull(activity)) {
                        activity.startActivityForResult(intent, 7464);
                    }
                    else {
                        fragment.startActivityForResult(intent, 7464);
                    }
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //pick video
    public static void pickVideo(final Activity activity, final Fragment fragment, final int requestCode) {

        // As in pickAudio, the type is stored before permission is asked for.
        if (Checks.isNotNull(activity)) {
            savePickerType(activity, requestCode);
        } else {
            savePickerType(fragment.requireActivity(), requestCode);

        }
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{READ_MEDIA_VIDEO};
        } else {
            permission = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        }
        PermissionUtils.requestPermissions(Checks.isNotNull(activity) ? activity : fragment.requireActivity(), permission, true, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // The chosen video returns under the caller's request code; handleActivityResult
                // applies its 130 MiB check only when that code is 7466.
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                try {
                    if(Checks.isNotNull(activity)) {
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), requestCode);
                    }
                    else {
                        fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"), requestCode);
                    }
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Writes capture-folder settings straight into default preferences; each setter returns the
     * builder so calls can be chained, and no final build call is needed.
     */
    public static class EasyImageBuilder {

        /**
         * Used only to reach the default SharedPreferences.
         */
        private final Context context;

        private EasyImageBuilder(Context context) {
            this.context = context;
        }

        /**
         * Stores whether captured photos should go to a public temp folder.
         *
         * @param publicTemp flag to define if images should be stored in a public temp storage
         * @return current builder
         */
        public EasyImageBuilder setPublicTemp(boolean publicTemp) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FOLDER_PUBLIC_TEMP, publicTemp).apply();
            return this;
        }

        /**
         * Stores the name of the folder for captured photos.
         *
         * @param folderName Folder name where photos should be stored
         * @return current builder
         */
        public EasyImageBuilder setFolderName(String folderName) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_FOLDER_NAME, folderName).apply();
            return this;
        }

    }

    /**
     * Entry point for EasyImageBuilder, whose constructor is private.
     */
    public static EasyImageBuilder builder(Context context) {
        return new EasyImageBuilder(context);
    }

}

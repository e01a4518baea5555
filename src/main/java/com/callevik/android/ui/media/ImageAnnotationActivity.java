/*
 * Lets the user draw on one image and return it. onCreate loads the path from the
 * IMAGE_TO_BE_ANNOTATED extra into a PhotoEditorView and wires the toolbar buttons to brush,
 * eraser, undo, redo, crop, save and back. The brush dialog sends size, colour and opacity back
 * through the ProgressView callbacks. Crop and save share saveAnnotatedImage, which writes the
 * edits to a new JPEG. That file then either goes to the crop screen, whose result returns in
 * onActivityResult, or goes to the caller with RESULT_OK. imagePath and imageUri track the current
 * source image across crops and saves.
 */
package com.callevik.android.ui.media;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.BrushFragment;
import com.callevik.android.R;
import com.yalantis.ucrop.UCrop;

import ui.contract.ProgressView;
import app.util3.AppUtils;
import app.util3.FileUtilities;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import app.util.Checks;
import app.util.ErrorMessageUtils;

import java.io.File;
import java.io.IOException;

public class ImageAnnotationActivity extends ImageAnnotationInjectingActivity implements ProgressView {
    private PhotoEditorView photoEditorView;
    private PhotoEditor editor;
    private Uri imageUri;
    private String imagePath;
    private ImageView cropButton, brushButton, eraserButton, redoButton, undoButton, saveButton, backButton;
    /**
     * Set true when a crop returns an output URI and false when it does not.
     */
    private boolean cropped = false;

    private void pickImage() {
        // When the editor holds edits, they are first written to a file so the crop applies to the
        // annotated image. Otherwise the crop starts straight from the current path.
        if (!editor.isCacheEmpty()) {
            // Save the current edits first, then crop the saved file
            saveAnnotatedImage(true);

        } else {
            EasyImage.startDefaultCrop(Uri.fromFile(new File(imagePath)), this);
        }
    }

    private void saveAnnotatedImage(boolean willCrop) {
        // The file is named by the current time in milliseconds, so each save writes a new file in
        // the media directory.
        File dir = FileUtilities.getMediaDirectory(".jpg");
        String time = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, time + ".jpg");
        try {

            // Below Android 13 the file can only be written with the storage permission
            if (Build.VERSION.SDK_INT >= 33 || androidx.core.content.ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) {
                file.createNewFile();

                // Clearing views after the save leaves the saved file as the editor's flat source,
                // which is why the success path reloads the image view from it.
                SaveSettings.Builder saveSettings = new SaveSettings.Builder()
                        .setClearViewsEnabled(true)
                        .setTransparencyEnabled(true);

                editor.saveAsFile(file.getAbsolutePath(), saveSettings.build(), new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(String imagePath) {
                        // The callback parameter imagePath shadows the field, so the field is set
                        // below through the qualified ImageAnnotationActivity.this reference.
                        imageUri = Uri.fromFile(new File(imagePath));
                        if (willCrop) {
                            if (Checks.isNotNull(imageUri)) {
                                // Keeping the field in step means a later crop without new edits
                                // starts from this saved file.
                                ImageAnnotationActivity.this.imagePath = imagePath;

                                photoEditorView.getSource().setImageURI(imageUri);
                                EasyImage.startDefaultCrop(ImageAnnotationActivity.this.imageUri, ImageAnnotationActivity.this);
                            }
                        } else {
                            if (Checks.isNotNull(imageUri)) {
                                photoEditorView.getSource().setImageURI(imageUri);

                                Intent mIntent = new Intent();
                                // The caller receives the saved image as a file URI string under
                                // final_annotated_image.
                                mIntent.putExtra("final_annotated_image", imageUri.toString());
                                ImageAnnotationActivity.this.setResult(RESULT_OK, mIntent);
                            }
                            // The screen closes even when no result was set.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // On failure the screen stays open and shows the error, so the user can
                        // try again.
                        AppUtils.dismissProgressDialog();
                        showLongToast(ErrorMessageUtils.getErrorMessage(exception));
                    }

                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            showLongToast(ErrorMessageUtils.getErrorMessage(e));
        }
    }

    /**
     * Yes saves the edits and closes through the non-crop save path. No closes at once without
     * setting a result, which the caller sees as the Activity default, RESULT_CANCELED.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.do_you_want_to_save_the_changes));
        builder.setPositiveButton(getString(R.string.yes_caps),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveImageFromActivity(ImageAnnotationActivity.this, false);
                    }
                });
        builder.setNegativeButton(getString(R.string.no_caps),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, as from a cancelled crop, only redisplays the current imageUri.
        if (data != null) {
            // Result of the crop screen
            if (requestCode == 4000) {
                // The crop screen's result arrives under request code 4000, and UCrop reads the
                // output URI from it.
                imageUri = UCrop.getOutput(data);
                if (Checks.isNotNull(imageUri)) {
                    cropped = true;
                    // Updating imagePath makes a second crop start from the cropped file rather
                    // than the original.
                    imagePath = imageUri.getPath();
                    photoEditorView.getSource().setImageURI(imageUri);
                } else {
                    cropped = false;
                    Toast.makeText(ImageAnnotationActivity.this, R.string.unable_to_perform_cropping,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
              photoEditorView.getSource().setImageURI(imageUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_annotation);
        photoEditorView = findViewById(R.id.photoEditorView);

        // The same extra string serves as a file path when cropping and as a URI for display.
        imagePath = getIntent().getStringExtra("IMAGE_TO_BE_ANNOTATED");
        imageUri = Uri.parse(imagePath);

        if (Checks.isNotNull(imageUri)) {
            photoEditorView.getSource().setImageURI(imageUri);
            // The editor is created only here; every tool button and ProgressView callback calls
            // it.
            editor =
                    new PhotoEditor.Builder(this, photoEditorView)
                            .setPinchTextScalable(true)
                            .build(); // build photo editor sdk
        }
        cropButton = findViewById(R.id.imgCrop);
        brushButton = findViewById(R.id.imgBrush);
        eraserButton = findViewById(R.id.imgEraser);
        redoButton = findViewById(R.id.imgRedo);
        undoButton = findViewById(R.id.imgUndo);
        saveButton = findViewById(R.id.imgSave);
        backButton = findViewById(R.id.imgBack);

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCropClick(ImageAnnotationActivity.this);
            }
        });

        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brush drawing mode is switched on before the settings dialog opens, so the user
                // can draw even if the dialog is dismissed.
                editor.setBrushDrawingMode(true);
                BrushFragment brushFragment = new BrushFragment();
                if (Checks.isNotNull(brushFragment) && brushFragment.isAdded()) {
                    return;
                }
                // The fragment reports its choices back to this activity through setProgress,
                // showPage and showStep.
                brushFragment.setBrushSettings(ImageAnnotationActivity.this);
                brushFragment.show(getSupportFragmentManager(), brushFragment.getTag());
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.brushEraser();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageFromActivity(ImageAnnotationActivity.this, false);
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.redo();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.undo();
            }
        });
    }

    /**
     * This static helper forwards to the instance save; false means finish with a result rather
     * than crop.
     */
    private static void saveImageFromActivity(ImageAnnotationActivity imageAnnotationActivity, boolean b) {
        imageAnnotationActivity.saveAnnotatedImage(b);
    }

    /**
     * This static helper forwards to pickImage, which decides whether to save before cropping.
     */
    private static void onCropClick(ImageAnnotationActivity imageAnnotationActivity) {
        imageAnnotationActivity.pickImage();
    }

    @Override
    public void setProgress(float progress) {
        // setProgress from ProgressView is reused to carry the brush size.
        editor.setBrushSize(progress);
    }

    @Override
    public void showPage(int page) {
        // showPage is reused to carry the brush colour as an int.
        editor.setBrushColor(page);
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so the user is always asked about saving before leaving.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showStep(int step) {
        // showStep is reused to carry the brush opacity.
        editor.setOpacity(step);
    }

    @Override
    public String getScreenName() {
        // Returns a fixed name for the screen.
        return "ImageAnnotationActivity";
    }

}

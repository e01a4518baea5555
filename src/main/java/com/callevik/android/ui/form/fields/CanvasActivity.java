/*
 * Lets the user draw a signature and saves it as a JPEG, passing its path back to the caller. The
 * pad's signed and cleared callbacks turn the save and clear buttons on and off. Saving flattens
 * the drawing onto a white background and writes it to a time-stamped file in the media directory;
 * on success the activity sets RESULT_OK with the absolute path under the "canvass" extra and
 * finishes, while on failure it stays open and shows an error toast.
 */
package com.callevik.android.ui.form.fields;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.callevik.android.R;

import app.util3.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CanvasActivity extends CanvasFormFieldBase {

    private SignaturePad signaturePad;
    private Button saveButton;
    private Button clearButton;

    /**
     * The caller reads the saved file's absolute path from the "canvass" extra; the result must be
     * set before finish for the caller to receive it.
     */
    private void returnFileResult(File file) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("canvass", file.getAbsolutePath());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public boolean saveSignatureBitmap(Bitmap signature) {
        boolean result = false;
        File returnProduct= null;
        try {
            File photo = FileUtilities.getMediaDirectory(".jpg");
            // The name carries the current time in milliseconds, so a save at 12345 ms writes
            // Signature_12345.jpg; two saves in the same millisecond would share a name.
            File file1 = new File(photo, String.format("Signature_%d.jpg", System.currentTimeMillis()));
            returnProduct = file1;
            writeBitmapToFile(signature, file1);
            result = true;
        } catch (IOException ex) {
            // On IOException result stays false, so no result is set, the activity stays open and
            // the click handler shows the failure toast.
            ex.printStackTrace();
        }
        // Runs only when the write succeeded, so the success toast in the click handler appears after
        // finish has been requested.
        if (result) {
            returnFileResult(returnProduct);
        }
        return result;
    }

    public void writeBitmapToFile(Bitmap bitmap, File file) throws IOException {
        // JPEG stores no transparency, so the drawing is first painted over an opaque white bitmap
        // of the same size to keep the unsigned areas white.
        Bitmap background = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        OutputStream fos = new FileOutputStream(file);
        // Quality 80 on the 0 to 100 JPEG scale; a false return, meaning nothing was written, is
        // turned into an IOException after the stream is closed.
        boolean written = background.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.close();
        if (!written) {
            throw new IOException("Could not write the signature image");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canvas);
        signaturePad = findViewById(R.id.signature_pad);
        // The callbacks only arrive once the user draws or clears, after the buttons below have
        // been found, so their references are set by then.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }

            @Override
            public void onStartSigning() {

            }
        });

        clearButton = findViewById(R.id.clear_button);
        saveButton = findViewById(R.id.save_button);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
                // On success saveSignatureBitmap has already set the result and asked the activity
                // to finish.
                if (saveSignatureBitmap(signatureBitmap)) {
                    Toast.makeText(CanvasActivity.this, R.string.signature_saved_into_the_gallery, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CanvasActivity.this, R.string.unable_to_store_the_signature, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public String getScreenName() {
        return "CanvasActivity";
    }
}

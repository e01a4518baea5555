/*
 * Click handler that opens the camera through ActivityNavigator after Dexter confirms the CAMERA
 * permission. The crop, multiple-selection, media config and save-to-gallery settings given to the
 * constructor are forwarded unchanged, and the result reaches the caller through the ValueHolder
 * callback. A denial only shows a short toast.
 */
package app.forms2;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.R;
import app.util3.UiUtils;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.types.ActivityNavigator;
import ui.contract.ValueHolder;

public class CameraPermissionClickListener implements View.OnClickListener {
    Context context;
    ValueHolder callback;
    boolean allowCrop;
    boolean allowMultiple;
    MultimediaConfig multimediaConfig;
    private final boolean saveToGallery;

    public CameraPermissionClickListener(Context context, boolean allowCrop, boolean allowMultiple, MultimediaConfig multimediaConfig, boolean saveToGallery, ValueHolder callback) {
        this.context = context;
        this.callback = callback;
        this.allowCrop = allowCrop;
        this.allowMultiple = allowMultiple;
        this.multimediaConfig = multimediaConfig;
        this.saveToGallery = saveToGallery;
    }

    @Override
    public void onClick(final View v) {

        // A tap while Dexter still has a permission request in progress is ignored, so only one
        // request from this listener is outstanding at a time.
        if (Dexter.isRequestOngoing()) {
            return;
        }

        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                ActivityNavigator navigator = new ActivityNavigator();
                    // The two literal flags true and false are the same for every camera launch
                    // from this listener; only the constructor values vary.
                    navigator.openCamera(context, callback, allowCrop, allowMultiple, true, false, multimediaConfig, saveToGallery);

            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                UiUtils.showShortToastResource(R.string.camera_permission);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // No custom rationale is shown; continuing the token lets the system permission
                // dialog appear anyway.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA);
    }
}

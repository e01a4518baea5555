/*
 * Runs the camera screen with a mask classifier: initClassifier builds a MaskClassifier from a
 * model file and a label map stored in the app's assets, and keeps it in the classifier field.
 */
package com.callevik.android.ui.camera.mask.tflite;

import android.os.Bundle;
import android.widget.Toast;

import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.camera.CameraActivity;

import tflite.Classifier;
import tflite.MaskClassifier;

import java.io.IOException;

public class MaskDetectorActivity extends CameraActivity {

  private Classifier classifier;

  protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
  }

  @Override
  public void initClassifier() {
    try {
      //MASK DETECTOR TFLITE
      classifier =
              MaskClassifier.create(
                      getAssets(),
                      "mask_detector.tflite", //link to your tflite file here
                      "file:///android_asset/mask_labelmap.txt", //link to your labelmap here
                      224,
                      false);
    } catch (IOException e) {
      e.printStackTrace();
      // On an IOException the field is left as it was and a short toast is shown, using the
      // application context rather than this activity.
      android.widget.Toast.makeText(ApplicationFile.getInstance().getApplicationContext(), "Classifier could not be initialized", android.widget.Toast.LENGTH_SHORT).show();
    }
  }



}

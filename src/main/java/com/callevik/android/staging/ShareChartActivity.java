/*
 * Screen that previews a chart image with an editable query name and offers save and share
 * buttons. It reads the image path and name from intent extras, then binds both buttons. Each
 * button asks for external storage write permission through Dexter; on grant it captures the whole
 * shareChartLayout view as a bitmap and saves it as JPEG, share also hands that bitmap to a share
 * flow, and both then finish the activity. A denial leaves the screen open with no message.
 */
package com.callevik.android.staging;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.R;

import app.util3.FileUtilities;
import app.util3.UiUtils;

import app.databinding.ShareChartBindingBase;

public class ShareChartActivity extends ShareChartBaseActivity {

  String chartFilePath;
  String graphQueryName;

  ShareChartBindingBase binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_chart);

    binding = DataBindingUtil.setContentView(this, R.layout.activity_share_chart);

    setSupportActionBar(binding.toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.share_report);

    // Must run before the name and image are set, since both come from these extras.
    loadIntentExtras();
    binding.queryNameEditText.setText(graphQueryName);
    binding.queryNameEditText.setFocusable(true);
    binding.chartImage.setImageURI(Uri.parse(chartFilePath));

    bindSaveClick();
    bindShareClick();
  }

  private void loadIntentExtras() {
    // Requires the launching intent to carry extras; either value is null if its key is missing.
    Bundle bundle = getIntent().getExtras();
    chartFilePath = bundle.getString("chart_file_path");
    graphQueryName = bundle.getString("graph_query_name");
  }

  private void bindSaveClick() {
    binding.saveChartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          Dexter.checkPermission(new PermissionListener() {
              @Override
              public void onPermissionGranted(PermissionGrantedResponse response) {
                      // Capturing the layout rather than the file puts the name field into the
                      // saved picture alongside the chart.
                      FileUtilities.saveBitmapAsJpeg(FileUtilities.captureView(binding.shareChartLayout), null, null);
                      UiUtils.showShortToastResource(R.string.image_saved_in_callevik_directory);
                      finish();
              }
              @Override
              public void onPermissionDenied(PermissionDeniedResponse response) {}
              @Override
              public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                  // Continuing the request lets the system permission dialog appear without any
                  // custom rationale UI.
                  token.continuePermissionRequest();
              }

          }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    });
  }

  private void bindShareClick() {
    binding.shareChartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
             Dexter.checkPermission(new PermissionListener() {
              @Override
              public void onPermissionGranted(PermissionGrantedResponse response) {
                  binding.queryNameEditText.setFocusable(false);
                  Bitmap bitmap = FileUtilities.captureView(binding.shareChartLayout);
                  FileUtilities.saveBitmapAsJpeg(bitmap, null, null);
                  // The share title is the name taken from the intent, not any text edited in the
                  // field.
                  FileUtilities.shareBitmap(ShareChartActivity.this, bitmap, graphQueryName);
                  finish();
              }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {}
                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }

              }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    });
  }

  @Override
  public String getScreenName() {
    return "ShareChartActivity";
  }
}

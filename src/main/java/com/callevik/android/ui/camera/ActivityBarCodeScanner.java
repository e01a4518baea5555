package com.callevik.android.ui.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.Image;
import android.os.Bundle;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import com.callevik.android.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans one QR or bar code with the back camera and finishes with RESULT_OK and the code's value
 * under "quickie-value" (the result CameraActivity gives for a scan); a camera failure finishes
 * with result 3 and "quickie-exception".
 */
public class ActivityBarCodeScanner extends ScannerActivityBase {

    private ExecutorService cameraExecutor;
    private BarcodeScanner barcodeScanner;
    private volatile boolean frameBusy;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scanner);
        barcodeScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build());
        cameraExecutor = Executors.newSingleThreadExecutor();
        final PreviewView viewFinder = findViewById(R.id.viewFinder);
        final ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
        providerFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = providerFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                imageAnalysis.setAnalyzer(cameraExecutor, this::analyze);
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
            } catch (Exception e) {
                setResult(3, new Intent().putExtra("quickie-exception", e));
                finish();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void analyze(final ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        if (mediaImage == null || frameBusy || finished) {
            imageProxy.close();
            return;
        }
        frameBusy = true;
        barcodeScanner.process(InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees()))
                .addOnSuccessListener(this::onBarcodes)
                .addOnCompleteListener(task -> {
                    frameBusy = false;
                    imageProxy.close();
                });
    }

    private void onBarcodes(List<Barcode> barcodes) {
        if (finished || barcodes == null || barcodes.isEmpty()) return;
        Barcode barcode = barcodes.get(barcodes.size() - 1);
        if (barcode == null || barcode.getRawValue() == null) return;
        finished = true;
        setResult(Activity.RESULT_OK, new Intent().putExtra("quickie-value", barcode.getRawValue()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
    }

    @Override
    public String getScreenName() {
        return "ActivityBarCodeScanner";
    }
}

/*
 * Sends CameraX analysis frames to an ML Kit scanner set for all barcode formats. It reports the
 * last barcode found in a frame through onSuccess and any scan error through onFailure. After a
 * failure, frames arriving within the next second are closed without being scanned. Each scanned
 * frame is closed only when its scan task completes.
 */
package com.callevik.android.ui.camera

import android.annotation.SuppressLint

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class QRCodeAnalyzer(
    private val onSuccess: (Barcode) -> Unit,
    private val onFailure: (Exception) -> Unit,
) : ImageAnalysis.Analyzer {

    /**
     * Set in the failure listener and read in analyze, which may run on different threads.
     */
    @Volatile
    private var inCooldown = false

    private var lastFailureTime: Long = 0

    // Lazy barcode creation
    private val barcodeScannerLazy = lazy {
        val builder = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
        BarcodeScanning.getClient(builder)
    }

    /**
     * Nulls are dropped, and only the last barcode reaches onSuccess. An empty list calls nothing.
     */
    private fun handleScanResults(results: List<Barcode?>) {
        results.mapNotNull { it }
            .lastOrNull()
            ?.let(onSuccess)
    }

    private fun handleScanFailure(exception: Exception) {
        inCooldown = true
        lastFailureTime = System.currentTimeMillis()
        onFailure(exception)
    }

    private fun closeProxy(proxy: ImageProxy, task: Task<*>) {
        proxy.close()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        if (imageProxy.image == null) return
        // Skip frames for a second after a failed scan
        if (inCooldown) {
            // For example, after a failure at 5000 ms, a frame at 5600 is dropped and one at 6000
            // is scanned.
            if (System.currentTimeMillis() - lastFailureTime < 1000) {
                imageProxy.close()
                return
            }
        }
        inCooldown = false
        getBarcodeScanner()
            .process(imageProxy.toInputImage())
            .addOnSuccessListener(::handleScanResults)
            .addOnFailureListener(::handleScanFailure)
            .addOnCompleteListener { closeProxy(imageProxy, it) }
    }

    private fun getBarcodeScanner(): BarcodeScanner {
        return barcodeScannerLazy.value
    }

    private fun ImageProxy.toInputImage(): InputImage {
        val image = this.image!!
        return InputImage.fromMediaImage(image, imageInfo.rotationDegrees)
    }
}

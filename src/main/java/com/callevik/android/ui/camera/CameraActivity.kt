/*
 * Runs a CameraX screen that either scans a QR code or takes a photo, and hands the outcome back
 * to the caller through setResult. onCreate reads intent extras and a JSON MultimediaConfig, picks
 * a frame analyzer and starts the camera once permission is granted; startCamera then binds
 * preview, capture and analysis to the activity lifecycle. Frames that reach onImageProxy are
 * sized once, redrawn upright and run through ML Kit face detection. Each face's checks set
 * faceReady and statusMessage, which both manual and automatic capture read before taking a photo.
 * Mask inference runs on a HandlerThread that exists only between onResume and onPause, while
 * frame analysis runs on a single-thread executor.
 */
package com.callevik.android.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

import com.callevik.android.R
import com.callevik.android.models.FaceDetectionConfig
import com.callevik.android.models.MultimediaConfig
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.camera.model.FaceMatchingFrameAnalyser

import facenet.FaceNetModel
import facenet.Models
import app.util3.AppUtils
import app.util3.FileUtilities
import logging.Logger
import tflite.Classifier
import tflite.MaskClassifier
import tflite.Recognition
import app.util.Checks
import app.util.RotationMatrix

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs
import kotlin.math.roundToInt

open class CameraActivity : CameraActivityBase() {

    @BindView(R.id.viewFinder)
    lateinit var viewFinder: PreviewView

    @BindView(R.id.torch_image_view)
    lateinit var torchImageView: AppCompatImageView
    @BindView(R.id.qr_code_text_view)
    lateinit var qrCodeTextView: AppCompatTextView
    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.camera_capture_button)
    lateinit var cameraCaptureButton: ImageView

    @BindView(R.id.qr_surface_image)
    lateinit var qrSurfaceImage: ImageView

    @BindView(R.id.graphic_overlay)
    lateinit var graphicOverlay: GraphicOverlay

    @BindView(R.id.face_item_group)
    lateinit var faceItemGroup: Group


    /**
     * Parsed from the MULTI_MEDIA_CONFIG extra in onCreate, or replaced there by a default
     * front-camera face-detection config, so after onCreate it is non-null.
     */
    private var multimediaConfig: MultimediaConfig? = null

    /**
     * Created in onCreate only when the config asks for face detection; while it stays null,
     * onImageProxy skips detection entirely.
     */
    private var faceDetector: FaceDetector? = null

    /**
     * Built in startCamera's provider listener, so takePhoto does nothing if it runs before the
     * camera has been bound.
     */
    private var imageCapture: ImageCapture? = null

    private var imageAnalysis: ImageAnalysis? = null

    private lateinit var outputDirectory: File
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Gate for capture: true once the latest validated face passes every configured check, or
     * whenever face detection is not configured.
     */
    private var faceReady: Boolean = false
    /**
     * Explanation of the first failed face check, shown as a toast by tryCaptureIfReady; an empty
     * value falls back to a generic prompt.
     */
    private var statusMessage: String = ""


    private var flashEnabled: Boolean = false
    private var scanQrCode: Boolean = false

    private var useFaceMatching: Boolean = false

    /**
     * When true, the saved photo goes through resolveUri before its Uri is returned.
     */
    private var preventRotation: Boolean = false
    private var useFrontCameraOnly: Boolean = false
    private var autoCapture: Boolean = false

    private val faceNetOptions = Models.faceNetModelInfo()
    private lateinit var faceNetModel: FaceNetModel
    /**
     * Millisecond value.
     */
    private var timeoutMillis = 5000L

    /**
     * Returns true only when a photo capture was started, which autoCaptureIfReady stores in
     * autoCaptureStarted to stop further automatic attempts.
     */
    private fun tryCaptureIfReady(): Boolean {
        if (faceReady) {
            takePhoto()
            return true
        } else {
            showToast(if (Checks.isNotEmpty(statusMessage)) statusMessage else "Please bring your face in camera with eyes open!")
            return false
        }
    }

    companion object {
        /**
         * Permissions checked by hasCameraPermission and requested with request code 10 in
         * onCreate.
         */
        private val CAMERA_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
        )

        /** Hands one analysed frame to the activity (CameraActivityAnalyzer). */
        @JvmStatic
        fun onImageAnalyzed(activity: CameraActivity, imageProxy: ImageProxy) {
            activity.onImageProxy(imageProxy)
        }
    }

    /**
     * Frame size after applying the frame's rotation, i.e. the upright width and height; both stay
     * 0 until updateFrameSize has run once.
     */
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    /**
     * One-shot flag set at the end of onCreate; updateFrameSize clears it after reading the first
     * frame, so later frames are assumed to keep the same size and rotation.
     */
    private var needsFrameSize: Boolean = false

    /**
     * With a config present, capture is refused until faceReady is true; without one the photo is
     * taken straight away.
     */
    private fun onCaptureClick(view: View) {
        if (multimediaConfig != null) {
            tryCaptureIfReady()
        } else {
            takePhoto()
        }
    }

    /**
     * The frame size must be known before detectFaces runs, since detectFaces allocates an upright
     * bitmap of frameWidth by frameHeight and Bitmap.createBitmap rejects a 0 size.
     */
    private fun onImageProxy(imageProxy: ImageProxy) {
        updateFrameSize(imageProxy)
        faceDetector?.let { detectFaces(multimediaConfig?.faceDetectionConfig, it, imageProxy) }
    }

    /**
     * Result code 3 carries the exception under the quickie-exception extra; onBackPressed uses
     * the same code and key with an empty string.
     */
    private fun finishWithError(e: Exception) {
        setResult(
            3,
            Intent().putExtra(
                "quickie-exception",
                e
            )
        )
        finish()
    }

    /**
     * Highlights the QR frame and gives a haptic tap that ignores both the view's and the system's
     * haptic settings, then returns the barcode's raw text as RESULT_OK.
     */
    private fun finishWithBarcode(barcode: Barcode) {
        qrSurfaceImage.setBackgroundResource(R.drawable.highlighted_qr_surface_background)
        qrSurfaceImage.performHapticFeedback(
            HapticFeedbackConstants.KEYBOARD_TAP,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                    or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )

        val intent = Intent()
        intent.putExtra("quickie-value", barcode.rawValue)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Hides the capture controls and shows progress while saving; onImageSaved finishes the
     * activity with the file Uri, and onError restores the button and clears autoCaptureStarted so
     * auto capture may try again.
     */
    private fun takePhoto() {
        val imageCapture = imageCapture ?: return

        cameraCaptureButton.visibility = View.GONE
        faceItemGroup.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        // A random UUID name keeps repeated captures in the same directory from overwriting each
        // other.
        val photoFile = File(
            outputDirectory,
            UUID.randomUUID().toString() + ".jpeg"
        )

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Callbacks run on the main executor, so the view changes inside them happen on the UI
        // thread.
        imageCapture.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedUri = Uri.fromFile(photoFile)
                    savedUri.toString()

                    val intent = Intent()
                    // With preventRotation, resolveUri may write an upright copy and return that
                    // file's Uri instead of the original.
                    if (preventRotation) {
                        intent.putExtra("URI_URI", resolveUri(savedUri))
                    } else {
                        intent.putExtra("URI_URI", savedUri)
                    }

                    AppUtils.dismissProgressDialog()

                    progressBar.visibility = View.GONE
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun onError(exc: ImageCaptureException) {
                    autoCaptureStarted = false
                    cameraCaptureButton.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
            })
    }

    /**
     * Converts by JPEG-encoding the whole YUV image at quality 100 and decoding the bytes again;
     * returns null when compression fails.
     */
    private fun yuvToBitmap(yuv: YuvImage): Bitmap? {
        val out = ByteArrayOutputStream()
        val success = yuv.compressToJpeg(Rect(0, 0, yuv.width, yuv.height), 100, out)
        if (!success) return null
        val jpegBytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
    }

    /**
     * Clears the overlay each frame, and an empty result drops faceReady so a face that leaves the
     * frame cannot be captured.
     */
    private fun processFaceResults(config: FaceDetectionConfig?, faces: List<Face>) {
        Logger.debug("processFaceContourDetectionResult", faces.size.toString())

        graphicOverlay.clear()
        if (faces.isEmpty()) {
            faceReady = false
            return
        }

        graphicOverlay.clear()

        // Every detected face is validated in turn, so faceReady and statusMessage end up
        // reflecting the last face in the list.
        for (face in faces) {
            updateEyeOpenness(face)

            validateFace(config, face)
            autoCaptureIfReady()

            if (config != null && config.showOverlay) {
                val faceGraphic = FaceGraphic(graphicOverlay, face)
                graphicOverlay.add(faceGraphic)
            }
        }
    }


    /**
     * Set from faceDetectionConfig.detectMask; when true, detectFaces loads the classifier and
     * validateFace demands wearingMask.
     */
    private var maskDetectionEnabled = false
    /**
     * Written by runMaskClassifier on the inference thread and cleared when a frame has no faces;
     * read by validateFace during the next face results.
     */
    private var wearingMask = false

    /**
     * Tints the view's background with a state list; the first matching state wins, so pressed and
     * selected gives grey, pressed or selected alone gives green, and anything else grey, all at
     * alpha 153 of 255.
     */
    private fun tintBackground(view: View) {
        view.background?.let {
            val wrapped = DrawableCompat.wrap(it)

            val grey = ContextCompat.getColor(view.context, R.color.Ice500)
            val green = ContextCompat.getColor(view.context, R.color.Green500)
            val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed, android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_selected),
                intArrayOf()
            )
            val colors = intArrayOf(grey, green, green, grey)
            DrawableCompat.setTintList(
                wrapped,
                ColorStateList(states, colors).withAlpha(153.0.roundToInt())
            )
            view.background = wrapped
        }
    }

    /**
     * The click listener is installed even when the icon is hidden; it passes the inverse of the
     * icon's current selected state, and the default toggle does nothing.
     */
    private fun setTorchVisibilityAndOnClick(
        isVisible: Boolean,
        torchToggle: (Boolean) -> Unit = {}
    ) {
        torchImageView.visibility = when (isVisible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        torchImageView.setOnClickListener { torchToggle(!torchImageView.isSelected) }

        if (isVisible) {
            tintBackground(torchImageView)
        }
    }

    /**
     * Swaps width and height for 90 and 270 degree frames: a 1280x720 frame with rotation 90 gives
     * frameWidth 720 and frameHeight 1280, and a pixel buffer of 921,600 ints.
     */
    private fun updateFrameSize(imageProxy: ImageProxy) {
        if (needsFrameSize) {
            val rotationDegrees = imageProxy.imageInfo.rotationDegrees
            val rotated = useFrontCameraOnly
            if (rotationDegrees == 0 || rotationDegrees == 180) {
                frameWidth = imageProxy.width
                frameHeight = imageProxy.height
            } else {
                frameWidth = imageProxy.height
                frameHeight = imageProxy.width
            }
            pixelBuffer = IntArray(frameWidth * frameHeight)

            Logger.debug("Width-HEIGHT", "$frameWidth $frameHeight")

            // The overlay is told the upright size, with the front-camera flag, so face boxes
            // drawn later line up with the preview.
            graphicOverlay.setImageSourceInfo(frameWidth, frameHeight, rotated)
            needsFrameSize = false
        }
    }

    /**
     * The provider listener runs on the main executor, which posts to the main thread, so it runs
     * only after onCreate has returned and imageAnalysis has been built, which the non-null
     * assertion below relies on.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(viewFinder.surfaceProvider)
            }
            imageCapture = ImageCapture.Builder().build()

            // Select back camera as a default
            var cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            if (useFrontCameraOnly) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            }

            try {
                // Unbinding first lets startCamera run again, as it does after a permission grant,
                // without binding the use cases twice.
                cameraProvider.unbindAll()
                val camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector,
                    imageAnalysis!!,
                    preview, imageCapture!!
                )
                // With ENABLE_FLASH the torch is forced on and its toggle hidden; otherwise the
                // toggle drives the torch and the torch-state observer keeps the icon's selected
                // state in step with the hardware.
                if (camera.cameraInfo.hasFlashUnit()) {
                    if (flashEnabled) {
                        camera.cameraControl.enableTorch(true)
                        setTorchVisibilityAndOnClick(false)
                    } else {
                        setTorchVisibilityAndOnClick(true) {
                            camera.cameraControl.enableTorch(it)
                        }

                        camera.cameraInfo.torchState.observe(this@CameraActivity) { torchState ->
                            setTorchSelected(torchState == 1)
                        }
                    }
                } else {
                    setTorchVisibilityAndOnClick(false)
                }
            } catch (exc: Exception) {
                // A bind failure is only printed, leaving the screen without a live camera and
                // imageCapture unbound.
                exc.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun setTorchSelected(isSelected: Boolean) {
        torchImageView.isSelected = isSelected
    }

    private var isQuantized = false

    /**
     * Side length of the square face image fed to the mask classifier; it sizes faceBitmap and the
     * scale factors in runMaskClassifier.
     */
    private val inputSize = 224
    private val labelMapPath = "file:///android_asset/mask_labelmap.txt"
    private val modelFileName = "mask_detector.tflite"

    private val minConfidence = 0.5f

    private val useGpuDelegate = true
    private val useNnapi = true

    /**
     * Creates the mask classifier once and allocates the 224x224 face bitmap; it is called from
     * detectFaces on the analyzer thread, so the failure toast is posted back to the UI thread.
     */
    open fun initClassifier() {
        if (maskClassifier != null) return
        try {
            maskClassifier = MaskClassifier.create(
                assets,
                modelFileName,
                labelMapPath,
                inputSize,
                isQuantized
            )
        } catch (e: IOException) {
            e.printStackTrace()
            runOnUiThread { Toast.makeText(
                ApplicationFile.getInstance().applicationContext,
                "Classifier could not be initialized", Toast.LENGTH_SHORT
            ).show() }
        }
        faceBitmap = Bitmap.createBitmap(inputSize, inputSize, Bitmap.Config.ARGB_8888)
    }

    private var maskClassifier: Classifier? = null

    /**
     * Both are created in onResume and cleared in onPause; mask work posted while they are null is
     * dropped.
     */
    private var inferenceHandler: Handler? = null
    private var handlerThread: HandlerThread? = null


    /**
     * Reused square canvas target: each face's crop is drawn into it before classification.
     */
    private var faceBitmap: Bitmap? = null

    /**
     * The upright frame handed to the inference thread just before runMaskClassifier draws from
     * it.
     */
    private var rotatedBitmap: Bitmap? = null

    private var frameBitmap: Bitmap? = null

    private lateinit var pixelBuffer: IntArray
    @Synchronized
    protected fun postToInference(runnable: Runnable?) {
        if (inferenceHandler != null && runnable != null) {
            inferenceHandler?.post(runnable)
        }
    }

    /**
     * Builds an NV21 byte copy of the frame and wraps it in a YuvImage so it can go through the
     * JPEG round trip in yuvToBitmap.
     */
    fun ImageProxy.toBitmap(): Bitmap? {

        val yuvNv21Bytes = yuvImageBytes(this)

        val yuvImage = YuvImage(
            yuvNv21Bytes, ImageFormat.NV21,
            width, height, null
        )

        return yuvToBitmap(
            yuvImage
        )
    }

    /**
     * YUV_420_888 uses 12 bits per pixel, so a 640x480 crop has 307,200 pixels and needs 460,800
     * bytes: the full Y plane followed by half as many interleaved chroma bytes.
     */
    private fun yuvImageBytes(imageProxy: ImageProxy): ByteArray {
        val pixelCount = imageProxy.cropRect.width() * imageProxy.cropRect.height()
        val outputBuffer = ByteArray(ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * pixelCount / 8)
        copyPlanesToNv21(imageProxy, outputBuffer, pixelCount)
        return outputBuffer
    }

    // Copies the cropped Y, U and V planes into the buffer in NV21 order (Y, then interleaved V/U).
    private fun copyPlanesToNv21(image: ImageProxy, outputBuffer: ByteArray, pixelCount: Int) {
        image.format
        val imageCrop = image.cropRect
        val imagePlanes = image.planes

        // Plane 0 is copied byte for byte from offset 0; U starts at pixelCount+1 and V at
        // pixelCount, each with output stride 2, so V lands on even offsets and U on odd ones
        // after the luma block.
        imagePlanes.forEachIndexed { planeIndex, plane ->
            val outputStride: Int
            var outputOffset: Int
            when (planeIndex) {
                0 -> {
                    outputStride = 1
                    outputOffset = 0
                }
                1 -> {
                    outputStride = 2
                    outputOffset = pixelCount + 1
                }
                2 -> {
                    outputStride = 2
                    outputOffset = pixelCount
                }
                else -> return@forEachIndexed
            }

            val planeBuffer = plane.buffer
            val rowStride = plane.rowStride
            val pixelStride = plane.pixelStride

            // Chroma planes are subsampled by two in both directions, so a crop of (10, 20, 650,
            // 500) becomes (5, 10, 325, 250) for U and V.
            val planeCrop = if (planeIndex == 0) {
                imageCrop
            } else {
                Rect(
                    imageCrop.left / 2,
                    imageCrop.top / 2,
                    imageCrop.right / 2,
                    imageCrop.bottom / 2
                )
            }

            val planeWidth = planeCrop.width()
            val planeHeight = planeCrop.height()

            val rowBuffer = ByteArray(plane.rowStride)

            // With pixelStride 2 and a 320-pixel chroma row, only (320 - 1) * 2 + 1 = 639 bytes
            // are read, which stops at the last sample and does not run past the end of the buffer
            // on the final row.
            val rowLength = if (pixelStride == 1 && outputStride == 1) {
                planeWidth
            } else {
                (planeWidth - 1) * pixelStride + 1
            }

            for (row in 0 until planeHeight) {
                // Seeks to the start of the cropped row on each pass, which skips any row padding
                // included in rowStride.
                planeBuffer.position((row + planeCrop.top) * rowStride + planeCrop.left * pixelStride)

                // The luma plane with packed pixels is bulk-copied; other cases go through
                // rowBuffer and pick every pixelStride-th byte.
                if (pixelStride == 1 && outputStride == 1) {
                    planeBuffer.get(outputBuffer, outputOffset, rowLength)
                    outputOffset += rowLength
                } else {
                    planeBuffer.get(rowBuffer, 0, rowLength)
                    for (col in 0 until planeWidth) {
                        outputBuffer[outputOffset] = rowBuffer[col * pixelStride]
                        outputOffset += outputStride
                    }
                }
            }
        }
    }

    /**
     * Runs on the inference thread and needs initClassifier to have set faceBitmap and
     * maskClassifier and detectFaces to have set rotatedBitmap.
     */
    private fun runMaskClassifier(faces: List<Face>) {
        val mCurrentCroppedBitmap = faceBitmap!!
        val canvas = Canvas(mCurrentCroppedBitmap)
        for (face in faces) {
            val faceRect = face.boundingBox
            val t = RectF(faceRect)
            val box = RectF(t)

            val scaleW = inputSize / box.width()
            val scaleH = inputSize / box.height()

            val matrix = Matrix()

            // Maps the face box onto the 224x224 bitmap: a 112x112 box at (100, 50) is shifted by
            // (-100, -50) and scaled by 2 in both axes.
            matrix.postTranslate(-box.left, -box.top)
            matrix.postScale(scaleW, scaleH)


            canvas.drawBitmap(rotatedBitmap!!, matrix, null)
            val mlModelResult: List<Recognition> =
                maskClassifier!!.recognizeImage(faceBitmap)
            // A result with confidence of at least 0.6 sets wearingMask from whether its id is
            // "0"; a weaker result leaves the previous value in place, and with several faces the
            // last face decides.
            if (mlModelResult.size > 0) {
                val recognition = mlModelResult[0]

                if (recognition.confidence!! >= 0.6f) {
                    wearingMask = recognition.id == "0"
                    Logger.debug("Mask MOdel result", recognition.title)
                }
            } else {
                wearingMask = false
                Logger.debug("Mask MOdel result NOTHING")
            }
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    private fun detectFaces(
        config: FaceDetectionConfig?,
        detector: FaceDetector,
        imageProxy: ImageProxy
    ) {
        // The classifier is loaded lazily on the first analysed frame rather than in onCreate.
        if (maskDetectionEnabled) {
            initClassifier()
        }

        Logger.debug("imageProxy", imageProxy.toString())

        val image = imageProxy.image
        val rotationDegrees = imageProxy.imageInfo.rotationDegrees

        // Each frame is turned into a bitmap and redrawn upright on a frameWidth by frameHeight
        // canvas, so ML Kit receives rotation 0 and face boxes are in upright coordinates.
        frameBitmap = imageProxy.toBitmap()
        val frameRotated = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)

        // Minimum face area in pixels: for a 720x1280 upright frame with the default ratio of
        // 0.125 this is 921,600 * 0.125 = 115,200, and a ratio of 0 gives 0, which turns the size
        // check off.
        faceAreaThreshold =
            (frameWidth * frameHeight * (config?.minFaceToCameraAreaRatio
                ?: 0.125)).toInt()

        val frameToCropTransform =
            RotationMatrix.create(
                imageProxy.width,
                imageProxy.height,
                frameWidth,
                frameHeight,
                rotationDegrees
            )

        val canvas = Canvas(frameRotated)
        canvas.drawBitmap(frameBitmap!!, frameToCropTransform, null)

        if (image != null) {
            // Rotation 0 because the rotation was already applied when drawing frameRotated.
            val inputImage = InputImage.fromBitmap(frameRotated, 0)
            detector.process(inputImage)
                .addOnSuccessListener { list ->

                    if (list.size == 0) {
                        wearingMask = false
                    }
                    // The overlay update and validation run before mask inference is posted, so
                    // validateFace sees the mask result from an earlier frame.
                    processFaceResults(config, list)
                    if (maskDetectionEnabled)
                        postToInference {
                            rotatedBitmap = frameRotated
                            runMaskClassifier(list)
                        }

                    // The frame is closed only after detection finishes, and with the
                    // keep-only-latest strategy no newer frame reaches the analyzer until then.
                    imageProxy.close()
                }
                .addOnFailureListener {
                    imageProxy.close()
                    it.printStackTrace()
                }
        }
    }

    // Set once both eyes are seen closed at the same time, i.e. a blink.
    private fun updateEyeOpenness(face: Face?) {
        // Once set, the flag is never reset here, so the blink only needs to be seen once for the
        // whole screen.
        if (bothEyesOpen || face == null) {
            return
        }
        val rightOpenProb = face.rightEyeOpenProbability
        val leftOpenProb = face.leftEyeOpenProbability
        if (rightOpenProb != null && leftOpenProb != null) {
            // A probability below 0.2 counts as closed, so eyes reported at 0.15 and 0.1 set the
            // flag, while 0.15 and 0.4 leave it unchanged.
            bothEyesOpen = rightOpenProb < EYE_OPEN_THRESHOLD && leftOpenProb < EYE_OPEN_THRESHOLD
        }
    }

    /**
     * Starts at most one automatic capture after a blink has been seen; tryCaptureIfReady still
     * refuses while faceReady is false, so later frames keep retrying.
     */
    private fun autoCaptureIfReady() {
        if (bothEyesOpen && !autoCaptureStarted) {
            if (autoCapture) {
                autoCaptureStarted = tryCaptureIfReady()
            }
            if (autoCaptureOnSmile && !autoCaptureStarted) {
                autoCaptureStarted = tryCaptureIfReady()
            }
        }
    }

    private var bothEyesOpen = false
    private var autoCaptureOnSmile = false
    private var autoCaptureStarted = false
    private fun isSmileAboveThreshold(liveSmilingProbability: Float, minSmilingProbability: Double): Boolean {
        return liveSmilingProbability > minSmilingProbability
    }

    private fun isBothEyesOpen(): Boolean {
        return bothEyesOpen

    }

    /**
     * Compares the box area with faceAreaThreshold; a 300x300 box gives 90,000 pixels, which is
     * below 115,200, so it is rejected, while a threshold of 0 always passes.
     */
    private fun isFaceLargeEnough(faceRect: Rect): Boolean {
        if (faceAreaThreshold == 0) {
            return true
        }
        return (!(abs(faceRect.left - faceRect.right) *
                abs(faceRect.bottom - faceRect.top) <
                faceAreaThreshold))
    }

    private var faceAreaThreshold = 0

    /**
     * Checks run in a fixed order of mask, size, smile, left eye, right eye and blink; the first
     * failure sets its message, clears faceReady and returns. A null config accepts any face, and
     * a null face changes nothing.
     */
    private fun validateFace(config: FaceDetectionConfig?, face: Face?) {
        if (face != null) {
            config?.let {
                val leftOpenMandatory = config.leftEyeMandatoryOpen
                val rightOpenMandatory = config.rightEyeMandatoryOpen
                val smilingMandatory = config.smiling
                // A configured value that is not above 0, including 0.0, falls back to 0.5, so a
                // smiling probability of 0.42 then fails the smile check.
                val minSmilingProbability = if (!(config.minSmilingProbability > 0.0)) defaultSmileProbability else config.minSmilingProbability

                val faceToCameraAreaCheckEnabled = config.minFaceToCameraAreaRatio != 0.0
                val livelinessEnabled = config.livelinessMandatory

                if (maskDetectionEnabled) {
                    if (!wearingMask) {
                        statusMessage = "Please wear mask"
                        faceReady = false
                        return
                    }
                }

                if (faceToCameraAreaCheckEnabled) {
                    if (!isFaceLargeEnough(face.boundingBox)) {
                        statusMessage = "Please bring your face near to camera"
                        faceReady = false
                        return
                    }
                }

                if (smilingMandatory) {
                    if (face.smilingProbability == null || !isSmileAboveThreshold(
                            face.smilingProbability!!,
                            minSmilingProbability
                        )
                    ) {
                        statusMessage = "Your smile is not visible. Please try smiling again :)"
                        faceReady = false
                        return
                    }
                }

                if (leftOpenMandatory) {
                    // A missing eye probability counts as closed, the same as a value below 0.2.
                    if (face.leftEyeOpenProbability == null || face.leftEyeOpenProbability!! < EYE_OPEN_THRESHOLD) {
                        statusMessage = "Please open Left Eye properly"
                        faceReady = false
                        return
                    }
                }

                if (rightOpenMandatory) {
                    if (face.rightEyeOpenProbability == null || face.rightEyeOpenProbability!! < EYE_OPEN_THRESHOLD) {
                        statusMessage = "Please open Right Eye properly"
                        faceReady = false
                        return
                    }
                }

                if (livelinessEnabled) {
                    // Passes only after updateEyeOpenness has seen both eyes closed together in
                    // some earlier or current frame.
                    if (!isBothEyesOpen()) {
                        statusMessage = "Please blink both the eyes together once."
                        faceReady = false
                        return
                    }
                }


                // All configured checks passed for this face.
                statusMessage = ""
                faceReady = true
            } ?: run {
                statusMessage = ""
                faceReady = true
            }
        }
    }


    /**
     * True only if every permission in CAMERA_PERMISSIONS is granted.
     */
    private fun hasCameraPermission(): Boolean {
        return CAMERA_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Minimum smiling probability used when the config gives none above 0.
     */
    private val defaultSmileProbability = 0.5 // 50% minimum required.
    private val EYE_OPEN_THRESHOLD = 0.2

    /**
     * In QR mode, Back returns the error result code 3 with an empty quickie-exception extra
     * instead of the default cancel.
     */
    override fun onBackPressed() {
        if (scanQrCode) {
            setResult(
                3,
                Intent().putExtra("quickie-exception", "")
            )
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera)
        ButterKnife.bind(this)
        // The safe calls make the value null only when the intent or its extras are missing, so
        // the flag keeps its default of false in that case.
        if (Checks.isNotNull(intent?.extras?.getBoolean("ENABLE_FLASH"))) {
            flashEnabled = intent?.extras?.getBoolean("ENABLE_FLASH", false) as Boolean
        }

        if (Checks.isNotNull(intent?.extras?.getBoolean("SCAN_QR_CODE"))) {
            scanQrCode = intent?.extras?.getBoolean("SCAN_QR_CODE", false) as Boolean
        }

        // Without a config JSON, capture is allowed immediately; the default config set just below
        // then turns face detection on, and faceReady is recomputed by validateFace once face
        // results arrive.
        val multimediaConfigJson = intent?.extras?.getString("MULTI_MEDIA_CONFIG", "") ?: ""
        if (Checks.isNotEmpty(multimediaConfigJson)) {
            multimediaConfig = ApplicationFile.getInstance()
                .objectMapper
                .readValue(multimediaConfigJson, MultimediaConfig::class.java)
            multimediaConfig?.let {
                preventRotation = it.preventRotation
                useFrontCameraOnly = it.useFrontCameraOnly
            }
        } else {
            statusMessage = ""
            faceReady = true
        }

        // Default when no config was supplied: front camera only, rotation correction on, face
        // detection with overlay and no mask check.
        multimediaConfig = multimediaConfig ?: MultimediaConfig().apply {
            preventRotation = true
            useFrontCameraOnly = true
            detectFace = true
            faceDetectionConfig = FaceDetectionConfig().apply {
                showOverlay = true
                detectMask = false
            }
        }

        multimediaConfig?.let {
            preventRotation = it.preventRotation
            useFrontCameraOnly = it.useFrontCameraOnly
        }

        // When permission is missing, the camera starts from onRequestPermissionsResult after the
        // user grants it.
        if (hasCameraPermission()) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 10)
        }

        // QR mode hides the capture button because the barcode analyzer finishes the activity
        // itself.
        if (Checks.isTrue(scanQrCode)) {
            qrSurfaceImage.visibility = View.VISIBLE
            qrCodeTextView.visibility = View.VISIBLE
            cameraCaptureButton.visibility = View.GONE
        } else {
            qrSurfaceImage.visibility = View.GONE
            qrCodeTextView.visibility = View.GONE
            cameraCaptureButton.visibility = View.VISIBLE
            cameraCaptureButton.setOnClickListener { onCaptureClick(it) }
        }

        outputDirectory = FileUtilities.getMediaDirectory(".jpg")
        cameraExecutor = Executors.newSingleThreadExecutor()
        faceNetModel = FaceNetModel(
            this@CameraActivity,
            faceNetOptions,
            useGpuDelegate,
            useNnapi
        )

        // Set unconditionally, so outside QR mode the face-matching analyzer is chosen below.
        useFaceMatching = true

        multimediaConfig?.let { config ->
            if (config.detectFace && config.faceDetectionConfig != null) {
                faceItemGroup.visibility = View.VISIBLE
                val faceDetectionConfig = config.faceDetectionConfig!!

                // Mask detection and auto capture are read only when face detection is configured;
                // otherwise both keep their false defaults.
                maskDetectionEnabled = faceDetectionConfig.detectMask
                autoCapture = faceDetectionConfig.autoCapture
                faceDetector = FaceDetection.getClient(
                    FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                        .setMinFaceSize(0.55.toFloat())
                        .build()
                )
            } else {
                statusMessage = ""
                faceReady = true
            }
        }

        // Asks updateFrameSize to read the size of the next frame it receives.
        needsFrameSize = true

        // Keep-only-latest drops frames while one is still being analysed, so slow detection does
        // not build a backlog.
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1280, 720))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Exactly one analyzer is chosen: the QR analyzer, which clears itself before finishing so
        // no further barcodes are reported, the face-matching analyser, or a lambda that sends
        // frames to onImageProxy.
        val imageAnalyser: ImageAnalysis.Analyzer = if (scanQrCode) {
            progressBar.visibility = View.VISIBLE

            QRCodeAnalyzer(
                onSuccess = {
                    imageAnalysis!!.clearAnalyzer()
                    finishWithBarcode(it)
                },
                onFailure = {
                    finishWithError(it)
                }
            )
        } else if (useFaceMatching) {
            FaceMatchingFrameAnalyser(
                context = this,
                faceModel = faceNetModel
            )
        } else ImageAnalysis.Analyzer { imageProxy -> onImageProxy(imageProxy) }

        // Analysis runs on the single-thread cameraExecutor, so frame handling never runs
        // concurrently with itself.
        imageAnalysis?.setAnalyzer(cameraExecutor, imageAnalyser)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Restarts the camera only for request code 10 and only when every camera permission is
        // now granted.
        if (requestCode == 10 && hasCameraPermission()) {
            startCamera()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analyzer executor and releases the face detector together with the activity.
        cameraExecutor.shutdown()
        faceDetector?.close()
    }

    override fun onPause() {
        // quitSafely lets messages already due finish, and join blocks until the inference thread
        // has stopped, so no mask work is still running once the handler is cleared.
        handlerThread?.quitSafely()
        try {
            handlerThread?.join()
            handlerThread = null
            inferenceHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Logger.warn("Exception!", e.message)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new inference thread is created on each resume, matching the one stopped in onPause.
        handlerThread = HandlerThread("inference").apply {
            start()
            inferenceHandler = Handler(looper)
        }
    }

    /**
     * Returns the source Uri unchanged unless ImageRotationHelper reports it needs rotation; then
     * the loaded bitmap is saved as a new JPEG named by a millisecond timestamp and that file's
     * Uri is returned.
     */
    private fun resolveUri(sourceUri: Uri): Uri {
        var targetUri = sourceUri
        if (ImageRotationHelper.needsRotation(sourceUri)) {
            val sourceBitmap = ImageRotationHelper.loadBitmap(this, sourceUri)
            // Locale.US keeps the timestamp digits and separators the same on every device locale.
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
            val fileName = formatter.format(System.currentTimeMillis())
            val uri = FileUtilities.saveBitmapAsJpeg(sourceBitmap, fileName, null)
            targetUri = Uri.fromFile(File(uri))
        }
        return targetUri
    }

    override fun getScreenName() = "CameraActivity"
}

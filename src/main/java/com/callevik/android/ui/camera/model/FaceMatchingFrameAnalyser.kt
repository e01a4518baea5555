package com.callevik.android.ui.camera.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions

import facenet.FaceNetModel
import logging.Logger

import java.io.ByteArrayOutputStream

/**
 * Camera frame analyser for face matching: finds the faces in each frame and computes the
 * embedding of each face crop with the given model. The embeddings of the last analysed frame are
 * kept in [faceEmbeddings]; a frame is skipped while the previous one is still being processed.
 */
class FaceMatchingFrameAnalyser(
    private val context: Context,
    private val faceModel: FaceNetModel
) : ImageAnalysis.Analyzer {

    private val detector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build()
    )

    @Volatile
    private var busy = false

    @Volatile
    var faceEmbeddings: List<FloatArray> = emptyList()
        private set

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (busy || mediaImage == null) {
            imageProxy.close()
            return
        }
        busy = true
        val frameBitmap = toBitmap(imageProxy)
        val inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        detector.process(inputImage)
            .addOnSuccessListener { faces ->
                val embeddings = ArrayList<FloatArray>()
                if (frameBitmap != null) {
                    for (face in faces) {
                        val box = Rect(face.boundingBox)
                        if (!box.intersect(0, 0, frameBitmap.width, frameBitmap.height) || box.width() <= 0 || box.height() <= 0) continue
                        val crop = Bitmap.createBitmap(frameBitmap, box.left, box.top, box.width(), box.height())
                        embeddings.add(faceModel.getFaceEmbedding(crop))
                    }
                }
                faceEmbeddings = embeddings
                Logger.debug("FaceMatchingFrameAnalyser", "faces: ${faces.size}")
            }
            .addOnFailureListener { e -> Logger.warn("FaceMatchingFrameAnalyser", e.message) }
            .addOnCompleteListener {
                busy = false
                imageProxy.close()
            }
    }

    /** The frame as a bitmap (YUV_420_888 planes to NV21 to JPEG), or null for another format. */
    private fun toBitmap(imageProxy: ImageProxy): Bitmap? {
        if (imageProxy.format != ImageFormat.YUV_420_888 || imageProxy.planes.size < 3) return null
        val y = imageProxy.planes[0].buffer
        val u = imageProxy.planes[1].buffer
        val v = imageProxy.planes[2].buffer
        val ySize = y.remaining()
        val uSize = u.remaining()
        val vSize = v.remaining()
        val nv21 = ByteArray(ySize + uSize + vSize)
        y.get(nv21, 0, ySize)
        v.get(nv21, ySize, vSize)
        u.get(nv21, ySize + vSize, uSize)
        val yuv = YuvImage(nv21, ImageFormat.NV21, imageProxy.width, imageProxy.height, null)
        val out = ByteArrayOutputStream()
        if (!yuv.compressToJpeg(Rect(0, 0, imageProxy.width, imageProxy.height), 90, out)) return null
        val bytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Compares two face encodings by cosine distance (1 - cosine similarity): lower means closer faces. */
    class EncodingMatcher {
        fun compareEncodings(first: FloatArray, second: FloatArray): Float {
            var dot = 0.0
            var firstNorm = 0.0
            var secondNorm = 0.0
            for (i in 0 until minOf(first.size, second.size)) {
                dot += first[i] * second[i]
                firstNorm += first[i] * first[i]
                secondNorm += second[i] * second[i]
            }
            if (firstNorm == 0.0 || secondNorm == 0.0) return 1f
            return (1.0 - dot / (Math.sqrt(firstNorm) * Math.sqrt(secondNorm))).toFloat()
        }
    }

    companion object {
        @JvmField
        val matcher = EncodingMatcher()
    }
}

/*
 * Decodes an image from a Uri and turns it upright by its EXIF orientation tag. For content Uris
 * the EXIF data comes from a content-resolver stream, and for other Uris it comes from the Uri's
 * path, read as a file. Rotation builds a new bitmap and recycles the source, so callers must keep
 * only the returned bitmap.
 */
package com.callevik.android.ui.camera

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

object ImageRotationHelper {
    /**
     * Throws if the Uri or its stream is null, or if BitmapFactory cannot decode the data, since
     * decodeStream then returns null and the !! fails. The path-based branch can return null.
     */
    fun loadBitmap(context: Context, selectedImage: Uri?): Bitmap? {
        val options = BitmapFactory.Options()
        var bitmap =
            context.contentResolver.openInputStream(selectedImage!!)!!.use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    options
                )
            }

        bitmap = if (selectedImage.scheme == ContentResolver.SCHEME_CONTENT) {
            bitmap!!.rotateByExif(context, selectedImage)
        } else {
            bitmap!!.rotateByExif(selectedImage)
        }
        return bitmap
    }

    /**
     * Only the 90, 180 and 270 orientations count. Flipped or transposed values give false, and so
     * does a missing tag, which reads as the default 1.
     */
    fun needsRotation(selectedImage: Uri): Boolean {
        val imagePath = selectedImage.path ?: ""
        if (app.util.Checks.isNullOrEmpty(imagePath)) {
            return false
        }

        val exif = ExifInterface(imagePath)
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_ROTATE_180,
            ExifInterface.ORIENTATION_ROTATE_270 -> true
            else -> false
        }
    }

    /**
     * Returns null when the Uri has no path, so the decoded bitmap is dropped.
     */
    private fun Bitmap.rotateByExif(selectedImage: Uri): Bitmap? {
        val imagePath = selectedImage.path ?: ""
        if (app.util.Checks.isNullOrEmpty(imagePath)) {
            return null
        }

        val exif = ExifInterface(imagePath)
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotate(this, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotate(this, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotate(this, 270)
            else -> this
        }
    }

    private fun Bitmap.rotateByExif(context: Context, selectedImage: Uri): Bitmap? {
        // If the stream cannot be opened, the bitmap is returned as decoded, without rotation.
        val exif = context.contentResolver.openInputStream(selectedImage)?.use { ExifInterface(it) }
            ?: return this
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotate(this, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotate(this, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotate(this, 270)
            else -> this
        }
    }

    /**
     * For example, a 400x300 bitmap rotated by 90 comes back 300x400. Filtering smooths the
     * resampled pixels, and img must not be used after this call.
     */
    fun rotate(img: Bitmap, degrees: Int): Bitmap {
        // Setup rotation matrix
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())

        // Rotate the bitmap
        val result = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)

        // Release the source bitmap
        img.recycle()

        return result
    }
}

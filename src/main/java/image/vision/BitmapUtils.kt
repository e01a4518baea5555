/*
 * Turns camera Image frames into Bitmaps and reshapes bitmaps through stateless companion
 * functions. yuvToBitmap packs the frame's planes into one array and round-trips it through JPEG
 * encoding to get a Bitmap. It then passes that Bitmap to rotate and mirrorHorizontal. crop cuts
 * out a rectangle, trimming it at the source's right and bottom edges.
 */
package image.vision

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import java.io.ByteArrayOutputStream

class BitmapUtils {

    companion object {


        fun crop(source: Bitmap, rect: Rect): Bitmap {
            val width = rect.width()
            val height = rect.height()
            // A rect that runs past the right edge is shortened to fit: with a 100-pixel-wide
            // source, left 80 and width 40 give cropWidth 20.
            val cropWidth = if (rect.left + width > source.width) {
                source.width - rect.left
            } else {
                width
            }
            val cropHeight = if (rect.top + height > source.height) {
                source.height - rect.top
            } else {
                height
            }
            return Bitmap.createBitmap(source, rect.left, rect.top, cropWidth, cropHeight)
        }


        fun mirrorHorizontal(source: Bitmap): Bitmap = Matrix().let {
            // Scaling x by -1 about the centre flips the image left to right in place.
            it.postScale(-1F, 1F, source.width / 2F, source.height / 2F)
            Bitmap.createBitmap(source, 0, 0, source.width, source.height, it, true)
        }


        fun yuvToBitmap(image: Image, rotationDegrees: Int): Bitmap {


            val yBuffer = image.planes[0].buffer
            val vuBuffer = image.planes[1].buffer
            val uvBuffer = image.planes[2].buffer
            val ySize = yBuffer.remaining()
            val vuSize = vuBuffer.remaining()
            val uvSize = uvBuffer.remaining()

            // Bytes are copied as plane 0, then plane 2, then plane 1, and the array is read as
            // NV21 below.
            val nv21 = ByteArray(ySize + vuSize + uvSize)
            yBuffer.get(nv21, 0, ySize)
            uvBuffer.get(nv21, ySize, uvSize)
            vuBuffer.get(nv21, ySize + uvSize, vuSize)

            val yuv = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
            val out = ByteArrayOutputStream().also {
                yuv.compressToJpeg(Rect(0, 0, yuv.width, yuv.height), 100, it)
            }
            val jpeg = out.toByteArray()
            val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            // Rotation comes before mirroring, so the flip acts on the already rotated image.
            return mirrorHorizontal(rotate(bitmap, rotationDegrees.toFloat()))
        }


        fun rotate(source: Bitmap, degrees: Float): Bitmap = Matrix().let {
            it.postRotate(degrees)
            Bitmap.createBitmap(source, 0, 0, source.width, source.height, it, false)
        }
    }
}

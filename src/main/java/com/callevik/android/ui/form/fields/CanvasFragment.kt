/*
 * Shows a full-screen dialog with a signature pad, saves the drawn signature as a JPEG and passes
 * the file path to a FormView. The pad's listener enables Save and Clear once something is drawn
 * and disables them again after a clear. Save draws the bitmap onto white, writes it to a
 * timestamped file in the media directory, calls onImageCaptured, restores portrait orientation
 * and dismisses the dialog. setParentFieldInterface has to be called before Save is pressed.
 */
package com.callevik.android.ui.form.fields

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Toast
import app.util3.FileUtilities
import butterknife.BindView
import butterknife.ButterKnife
import com.github.gcacace.signaturepad.views.SignaturePad
import com.callevik.android.R
import com.callevik.android.ui.base.BaseFragment
import com.callevik.android.ui.form.FormView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CanvasFragment : BaseFragment() {
    @BindView(R.id.signature_pad)
    lateinit var mSignaturePad: SignaturePad

    @BindView(R.id.clear_button)
    lateinit var mClearButton: Button

    @BindView(R.id.save_button)
    lateinit var mSaveButton: Button
    /**
     * lateinit: if Save runs before setParentFieldInterface, the call to onImageCaptured throws
     * after the file has been written.
     */
    private lateinit var parentFieldInterface: FormView
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.full_screen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.activity_canvas)
        // Binds the @BindView fields against the dialog's content. It must come after
        // setContentView and before any use of the pad or the buttons.
        ButterKnife.bind(this, dialog)
        mSignaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {}
            override fun onSigned() {
                mSaveButton.isEnabled = true
                mClearButton.isEnabled = true
            }

            override fun onClear() {
                mSaveButton.isEnabled = false
                mClearButton.isEnabled = false
            }
        })
        mClearButton.setOnClickListener { mSignaturePad.clear() }
        mSaveButton.setOnClickListener {
            val signatureBitmap = mSignaturePad.getSignatureBitmap()
            if (addJpgSignatureToGallery(signatureBitmap)) {
                Toast.makeText(context, R.string.signature_saved_into_the_gallery, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.unable_to_store_the_signature, Toast.LENGTH_SHORT).show()
            }
        }
        // Switches the activity to landscape while signing; addJpgSignatureToGallery sets portrait
        // again.
        activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCanceledOnTouchOutside(true)
        dialog.create()
        dialog.show()
        return dialog
    }

    /**
     * Returns true only if the JPEG was written, and onFileSaved gets the path only when writing
     * succeeds.
     */
    private fun addJpgSignatureToGallery(signature: Bitmap): Boolean {
        var result = false
        var photo: File? = null
        try {
            val directory = FileUtilities.getMediaDirectory(".jpg")
            // The name carries the epoch milliseconds, e.g. Signature_1000.jpg at 1000 ms, so two
            // saves in the same millisecond get the same file.
            photo = File(directory, String.format("Signature_%d.jpg", System.currentTimeMillis()))
            saveBitmapToFile(signature, photo)
            result = true
            parentFieldInterface.onImageCaptured(photo.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Runs both after success and after an IOException, so the dialog closes either way and
        // the toast reports the result.
        activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        dismiss()
        return result
    }

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, file: File?) {
        val widthTmp = bitmap.width
        val heightTmp = bitmap.height
        // A same-size ARGB_8888 copy is filled with white before the signature is drawn on it, so
        // transparent parts of the pad come out white in the JPEG, which has no alpha channel.
        val smallestimage: Bitmap = Bitmap.createBitmap(widthTmp, heightTmp, Bitmap.Config.ARGB_8888)
        val area = Canvas(smallestimage)
        area.drawColor(Color.WHITE)
        area.drawBitmap(bitmap, 0f, 0f, null)
        val fos: FileOutputStream = FileOutputStream(file)
        // Quality 80 on the 0 to 100 scale.
        smallestimage.compress(Bitmap.CompressFormat.JPEG, 80, fos)
        fos.close()
    }

    fun setParentFieldInterface(parentFieldInterface: FormView) {
        this.parentFieldInterface = parentFieldInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the fragment's dialog style; onCreateDialog builds its own Dialog with the
        // full_screen_dialog theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }
}

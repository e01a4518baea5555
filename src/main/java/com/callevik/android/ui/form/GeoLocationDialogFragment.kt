/*
 * Full-screen dialog that shows a captured media item, gets a location fix, and returns the
 * MediaAnswer with coordinates, address and an optional caption to a MediaAnswerListener.
 * newInstance puts the answer's JSON in the arguments, and onCreate parses it back. onCreateDialog
 * then binds the views, checks permissions and GPS, shows the fetching state and loads the photo.
 * LocationHelper delivers fixes through requestLocation. The first non-mock fix reaches
 * onLocationChanged, which stops updates, fills in the answer, loads a static map thumbnail,
 * reverse-geocodes on a background task and enables Continue. onDestroyView stops location updates
 * and disposes pending tasks.
 */
package com.callevik.android.ui.form

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import butterknife.BindView
import butterknife.ButterKnife

import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.R
import com.callevik.android.models.MediaAnswer
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.ui.media.BaseMediaObject
import com.callevik.android.ui.media.GalleryInFullScreenActivity
import com.callevik.android.widgets.GlideApp

import actionbuttons.PointListener

import app.datetime.DateUtils2
import app.formfields.DialogBuilder
import app.bridatro.BridaTro
import app.bridatro.LocationHelper
import app.util.Checks
import app.util3.AppUtils
import app.util3.UiUtils

import tasks.AsyncTaskBuilder

import io.reactivex.disposables.CompositeDisposable

import java.io.IOException
import java.util.Locale

class GeoLocationDialogFragment: DialogFragment(), LocationListener {

    @BindView(R.id.image_view)
    lateinit var imageView: ImageView

    @BindView(R.id.location_iv)
    lateinit var locationImage: ImageView

    @BindView(R.id.enable_gps_tv)
    lateinit var enableGPSTextView: TextView

    @BindView(R.id.gps_details_tv)
    lateinit var GPSDetailsTextView: TextView

    @BindView(R.id.photo_taken_tv)
    lateinit var photoTakenTime: TextView

    @BindView(R.id.caption_edit_text)
    lateinit var captionEditText: EditText

    @BindView(R.id.continue_btn)
    lateinit var continueBtn: Button

    @BindView(R.id.back_btn_ll)
    lateinit var backBtn: LinearLayout

    @BindView(R.id.validation_message_tv)
    lateinit var validationMessage: TextView

    @BindView(R.id.retake_btn)
    lateinit var retakeBtn: Button

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    /**
     * Filled from the host in onAttach; receives onAnswerSelected on Continue, onCancel on Retake,
     * and onRetry on location errors or the dialog's action button.
     */
    private var listener: MediaAnswerListener? = null
    /**
     * Parsed in onCreate and changed in place as the coordinates, timestamp, address and caption
     * become known.
     */
    private lateinit var mediaAnswer: MediaAnswer
    /**
     * Holds the first non-mock fix; once it is set, requestLocation neither starts updates nor
     * accepts further fixes.
     */
    private var location: Location? = null

    private val coordinates: ArrayList<Double> = ArrayList()

    /**
     * Created in onCreate; fetchAddress adds its background task here, and onDestroyView disposes
     * them all.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Requests a 100x100 map at zoom 16; the progress bar is hidden whether the bitmap loads or
     * fails, and tapping the thumbnail opens the same point in maps.
     */
    private fun loadLocationImage(latitude: Double?, longitude: Double?) {
        val width = 100
        val height = 100
        val zoom = 16
        val url = buildStaticMapUrl(latitude, longitude, width, height, zoom)

        GlideApp.with(locationImage.context)
            .asBitmap()
            .load(url)
            .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                public override fun onLoadFailed(placeholder: Drawable?) {
                    super.onLoadFailed(placeholder)
                    progressBar.visibility = View.GONE
                }

                public override fun onResourceReady(
                    resource: Bitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                ) {
                    if (Checks.isNotNull(locationImage)) {
                        progressBar.visibility = View.GONE
                        locationImage.setImageBitmap(resource)
                    }
                }
            })
        locationImage.setOnClickListener {
            openInMaps()
        }
    }

    /**
     * Uses the coordinates stored on mediaAnswer by onLocationChanged, not the arguments passed to
     * loadLocationImage.
     */
    private fun openInMaps() {
        val strUri = "http://maps.google.com/maps?q=loc:" +
                mediaAnswer.latitude + ',' +
                mediaAnswer.longitude
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(strUri)
        )
        startActivity(intent)
    }

    private fun bindClickListeners() {
        backBtn.setOnClickListener { dismiss() }
        retakeBtn.setOnClickListener { retakeLocation() }
    }

    /**
     * Unlike Back, which only dismisses, Retake also tells the listener onCancel; the answer is
     * not returned.
     */
    private fun retakeLocation() {
        dismiss()
        listener?.onCancel()
    }

    /**
     * Stamps clientTimestamp with the current time. The pattern gives text such as "09:05 AM •
     * Tue,12 Mar ". Continue is dimmed to 0.3 and loses its click listener until
     * enableContinueButton restores both after a fix.
     */
    private fun showLocationFetching() {
        mediaAnswer.clientTimestamp = System.currentTimeMillis()
        validationMessage.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        photoTakenTime.text = DateUtils2.formatDate(
            "hh:mm a \u2022 EEE,dd MMM ", System.currentTimeMillis()
        )
        enableGPSTextView.text = getString(R.string.location_will_be_auto_picked)
        GPSDetailsTextView.text = getString(R.string.fetching_location_from_maps)
        continueBtn.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        continueBtn.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.success_green_background)
        continueBtn.alpha = 0.3f
        continueBtn.setOnClickListener(null)
    }

    @SuppressLint("ResourceType")
    fun requestLocationPermission(justSystemPermission: Boolean?, requestCode: Int) {
        val builder: DialogBuilder = BridaTro.buildLocationRequiredDialog(
            context, requestCode,
            justSystemPermission!!
        )
        builder.withConfirmListener {
            requestLocation(requestCode,
                object : LocationHelper.LocationCallback {
                    override fun onLocationRequired(
                        context: Context,
                        onLocationUpdates: LocationHelper.LocationCallback
                    ) {
                    }

                    override fun onLocationReceived(mLocation: Location) {}
                    override fun onLocationError() {}
                })
        }
        builder.withActionListener {
            dismiss()
            listener?.onRetry()
        }
        ConfirmBoxDialogFragment.show(builder, fragmentManager, "")
    }

    /**
     * ButterKnife.bind must come before the calls below, since all of them use the bound views.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.full_screen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.fragment_geo_location_dialog)
        ButterKnife.bind(this, dialog)
        checkLocationPermission()
        showLocationFetching()
        loadMediaImage(mediaAnswer)
        bindClickListeners()
        val window = dialog.window
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setCanceledOnTouchOutside(true)
        dialog.create()
        dialog.show()
        return dialog
    }

    /**
     * A direct location request needs fine and coarse permission plus both GPS and network
     * location enabled. If any of the four is missing, the location-required dialog is shown with
     * the same request code.
     */
    fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val isGPSEnabled: Boolean = AppUtils.isGpsEnabled(context)
            val isNetworkEnabled: Boolean = AppUtils.isNetworkLocationEnabled(context)
            if (isGPSEnabled && isNetworkEnabled) {
                requestLocation(LOCATION_PERMISSION_REQUEST_CODE, null)
            } else {
                requestLocationPermission(true, LOCATION_PERMISSION_REQUEST_CODE)
            }
        } else {
            requestLocationPermission(true, LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Does nothing without a network connection, so the address stays unset. Otherwise
     * reverseGeocode runs inside the task, and the listener is called right after it; errors are
     * only printed.
     */
    fun fetchAddress(latitude: Double, longitude: Double, fieldHelperInterface: PointListener) {
        if (AppUtils.isNetworkConnected()) {
            disposables?.add(
                AsyncTaskBuilder<Any, Any>().execute(object : AsyncTaskBuilder.TaskCallback() {
                    override fun run() {
                        val point = reverseGeocode(latitude, longitude)
                        fieldHelperInterface.onPointSelected(point, latitude, longitude)
                    }

                    override fun onError(error: Throwable) {
                        error.printStackTrace()
                    }

                    override fun onFinished() {
                        super.onFinished()
                    }
                })
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is used as the listener only if it implements MediaAnswerListener and
        // no listener is set yet.
        if (listener == null && context is MediaAnswerListener) {
            listener = getContext() as MediaAnswerListener
        }
    }

    /**
     * The argument string is parsed into MediaAnswer with the application's object mapper; when
     * there are no arguments, mediaAnswer stays unassigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        val bundle = arguments
        if (bundle != null) {
            val mediaAnswerString = bundle.getString(ARG_MEDIA_ANSWER, "")
            mediaAnswer = ApplicationFile.getInstance().objectMapper.readValue(mediaAnswerString, MediaAnswer::class.java)
        }
        disposables = CompositeDisposable()
    }


    /**
     * Stops location updates and cancels pending geocode tasks; disposables!! relies on onCreate
     * having run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocationHelper.stopLocationUpdates()
        disposables!!.dispose()
    }

    /**
     * Fixes arriving after detachment are dropped.
     */
    override fun onLocationChanged(location: Location) {
        if (!isAdded) {
            return
        }
        // A mock fix only shows a toast, and updates keep running so a later real fix can still
        // complete the flow.
        if (Checks.isTrue(location.isFromMockProvider)) {
            UiUtils.showLongToast(getString(R.string.please_disable_your_mock_location))
        } else {
            // Updates stop before the answer is filled, so later fixes do not overwrite it.
            LocationHelper.stopLocationUpdates()
            mediaAnswer.latitude = location.latitude
            mediaAnswer.longitude = location.longitude
            // Shows the two values with three spaces between them, e.g. "12.5   77.25".
            GPSDetailsTextView.text = mediaAnswer.latitude.toString() + "   " + mediaAnswer.longitude
            loadLocationImage(location.latitude, location.longitude)
            // The address arrives later, and it may be an empty string when geocoding finds
            // nothing.
            fetchAddress(location.latitude, location.longitude) { point, _, _ ->
                mediaAnswer.address = point
                enableGPSTextView.text = point
            }
            // Continue is enabled at once, so the answer can be returned before the address is
            // filled in.
            enableContinueButton()
        }
    }

    /**
     * Marks the answer as downloaded and opens the gallery with a one-item list, using imageView
     * as the shared element named "imageMain".
     */
    private fun setImageClickListener(mediaAnswer: MediaAnswer) {
        imageView.setOnClickListener {
            // Create a list containing the media objects for the gallery
            val mediaFiles: ArrayList<BaseMediaInterface> = ArrayList()
            imageView.transitionName = "imageMain"
            mediaAnswer.downloaded = true
            mediaFiles.add(
                BaseMediaObject(
                    mediaAnswer.localMediaId,
                    mediaAnswer,
                    "Image"
                )
            )

            // Start the GalleryInFullScreen activity
            GalleryInFullScreenActivity.launchActivityWithTransition(
                mediaAnswer, null, null,
                mediaFiles, null, imageView, requireActivity()
            )
        }
    }

    /**
     * Asks for at most one result and returns its first address line. An IOException is logged and
     * treated as no result, which gives an empty string. context!! requires the fragment to be
     * attached.
     */
    private fun reverseGeocode(lati: Double, longi: Double): String {
        val geocoder = Geocoder(context!!, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            addresses = geocoder.getFromLocation(lati, longi, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return if (addresses != null && addresses.size > 0) {
            // getting updated address
            addresses[0].getAddressLine(0)
        } else {
            ""
        }
    }

    /**
     * Centres the map on the point with a mid-sized red marker labelled S, where %7C is the
     * encoded "|" separator. For 12.5, 77.25, 100, 100 and 16 the query holds center=12.5,77.25,
     * zoom=16 and size=100x100. A null coordinate appears as the text "null".
     */
    private fun buildStaticMapUrl(
        latitude: Double?,
        longitude: Double?,
        width: Int,
        height: Int,
        zoom: Int
    ): String {
        return ("https://maps.googleapis.com/maps/api/staticmap"
                + "?center=" + latitude + "," + longitude
                + "&zoom=" + zoom
                + "&size=" + width + "x" + height
                + "&markers=size:mid%7Ccolor:red%7Clabel:S%7C" + latitude + "," + longitude
                + "&key=" + getString(R.string.google_maps_key))
    }

    /**
     * skipMemoryCache(true) bypasses Glide's memory cache, so the image is read again from
     * localUri each time.
     */
    private fun loadMediaImage(answerObject: MediaAnswer) {
        GlideApp.with(imageView.context)
            .load(answerObject.localUri)
            .skipMemoryCache(true)
            .into(imageView)
        setImageClickListener(answerObject)
    }


    /**
     * A blank caption leaves any existing caption unchanged. The dialog is dismissed before the
     * listener gets the answer.
     */
    private fun enableContinueButton() {
        continueBtn.setAlpha(1F)
        continueBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isCaptionEntered =
                    Checks.isNotEmpty(captionEditText.text.toString())
                if (isCaptionEntered) {
                    mediaAnswer.caption = captionEditText.text.toString()
                }
                dismiss()
                listener?.onAnswerSelected(mediaAnswer)
            }
        })
    }

    /**
     * Updates start only while no fix is stored. A mock fix is not stored but still goes to
     * onLocationChanged for its toast, so the next fix is checked again. A location error
     * dismisses the dialog and asks the listener to retry.
     */
    fun requestLocation(requestCode: Int, callback: LocationHelper.LocationCallback?) {
        LocationHelper.checkLocationPermissions(
            context, requestCode, true,
            object : LocationHelper.LocationCallback {
                override fun onLocationRequired(
                    context: Context,
                    onLocationUpdates: LocationHelper.LocationCallback
                ) {
                    if (Checks.isNull(location)) {
                        LocationHelper.startLocationUpdates(
                            context, onLocationUpdates
                        )
                    }
                }

                override fun onLocationReceived(location: Location) {
                    if (Checks.isNull(this@GeoLocationDialogFragment.location)) {
                        if (!Checks.isTrue(location.isFromMockProvider)) {
                            this@GeoLocationDialogFragment.location = location
                        }
                        onLocationChanged(location)
                    }
                }

                override fun onLocationError() {
                    dismiss()
                    listener?.onRetry()
                }
            })
    }

    companion object Factory {
        /**
         * Used for both the direct request and the permission dialog in checkLocationPermission.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1335

        /**
         * Fragment Arguments
         */
        private const val ARG_MEDIA_ANSWER = "mediaAnswer"

        /**
         * s must be MediaAnswer JSON that onCreate's object mapper can read.
         */
        fun newInstance(s: String): GeoLocationDialogFragment {
            val fragment = GeoLocationDialogFragment()
            val args = Bundle()
            args.putString(ARG_MEDIA_ANSWER, s)
            fragment.setArguments(args)
            return fragment
        }
    }
}

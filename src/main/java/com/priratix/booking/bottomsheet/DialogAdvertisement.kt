/*
 * Shows a full-screen advertisement dialog with a transparent background, built from a JSON
 * string. The init block sizes and styles the window, and onCreate inflates the layout, binds the
 * views and calls populateAd. populateAd parses the JSON with Gson into an Advertisement and fills
 * the title, the scrollable description, one of two logo views and the banner through Glide. Every
 * close target goes through onBackPressed, which cancels the dialog because it is cancelable.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson
import com.priratix.R
import rental.model.Advertisement

class DialogAdvertisement(private val activity: Activity, private val data: String) : Dialog(activity, R.style.MyDialogTheme) {
    @JvmField @BindView(R.id.imgAdBanner) var imgAdBanner: PhotoView? = null
    @JvmField @BindView(R.id.imgLogoSquare) var imgLogoSquare: ImageView? = null
    @JvmField @BindView(R.id.imgLogoRectangle) var imgLogoRectangle: PhotoView? = null
    @JvmField @BindView(R.id.tvAdTitle) var tvAdTitle: TextView? = null
    @JvmField @BindView(R.id.tvAdDescriptions) var tvAdDescriptions: TextView? = null

    private var bannerUrl : String = ""

    /**
     * Window attributes are set here, before onCreate; requestWindowFeature has to run before
     * setContentView, which the platform enforces by throwing.
     */
    init {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_advertise)
        ButterKnife.bind(this)

        populateAd()
    }

    private fun populateAd() {
        // data must be a JSON object matching Advertisement; Gson throws on malformed JSON and
        // nothing in this method catches it.
        val ad : Advertisement = Gson().fromJson(data, Advertisement::class.java)

        tvAdTitle!!.text = ad.title
        // ScrollingMovementMethod lets a long description scroll inside the TextView instead of
        // being cut off.
        tvAdDescriptions!!.movementMethod = ScrollingMovementMethod()
        tvAdDescriptions!!.text = ad.description

        // A null or empty logoImage hides both logo views; otherwise logoShape "1" selects the
        // rectangular view and any other value, including null, the square one.
        if (ad.logoImage != null && ad.logoImage != "") {
            if (ad.logoShape == "1") {

                // Rectangle Logo
                imgLogoSquare!!.visibility = View.INVISIBLE
                imgLogoRectangle!!.visibility = View.VISIBLE

                // Load Image
                val options = RequestOptions.placeholderOf(R.color.transparent)
                    .error(R.color.transparent)

                // The transparent placeholder and error colour keep the logo area blank while
                // loading or after a failed load.
                Glide.with(activity)
                    .load(ad.logoImage)
                    .apply(options)
                    .into(imgLogoRectangle!!)

            } else {

                // Square Logo
                imgLogoSquare!!.visibility = View.VISIBLE
                imgLogoRectangle!!.visibility = View.INVISIBLE

                // Load Image
                val options = RequestOptions.placeholderOf(R.color.transparent)
                    .error(R.color.transparent)

                Glide.with(activity)
                    .load(ad.logoImage)
                    .apply(options)
                    .into(imgLogoSquare!!)

            }
        } else {
            imgLogoSquare!!.visibility = View.INVISIBLE
            imgLogoRectangle!!.visibility = View.INVISIBLE
        }

        // bannerUrl keeps the banner address that was loaded, or is reset when the ad has none, in
        // which case imgAdBanner gets no Glide request.
        if (ad.bannerImage != null && ad.bannerImage != "") {
            // Load Banner

            bannerUrl = ad.bannerImage

            // A light grey placeholder and error colour mark the banner area while loading or
            // after a failed load.
            val options = RequestOptions.placeholderOf(R.color.bt_very_light_gray)
                .error(R.color.bt_very_light_gray)

            Glide.with(activity)
                .load(ad.bannerImage)
                .apply(options)
                .into(imgAdBanner!!)
        } else {
            bannerUrl = ""
        }
    }

    /**
     * The close icon and both surrounding click areas close the dialog through onBackPressed,
     * which cancels it because setCancelable(true) was set in init.
     */
    @OnClick(R.id.imgCloseDialog, R.id.rlTopClick, R.id.rlBootomClick)
    fun onCloseDialog() {
        onBackPressed()
    }
}

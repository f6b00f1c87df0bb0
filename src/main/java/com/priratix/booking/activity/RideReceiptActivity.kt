/*
 * Shows the receipt for one ride booking and lets the user download and open its PDF. The booking
 * arrives in one of two ways, chosen by the "navigateType" extra: as JSON in the intent, or by
 * posting a payment id to the booking history endpoint and parsing the reply in onAuthSuccess.
 * Both paths copy the booking into the same string fields, show or hide the optional rows, and
 * then call bindReceiptViews to fill the text views and map image. The download button saves the
 * PDF under the external files directory and opens it through FileProvider. Back navigation
 * depends on navigateType and the "goto_home" extra.
 */
package com.priratix.booking.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import booking.BookingListResponse
import booking.RideBooking
import com.androidnetworking.error.ANError
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.squareup.picasso.Picasso
import com.androidnetworking.common.Priority
import app.databinding.ReceiptBaseBinding
import com.squareup.picasso.OkHttp3Downloader
import okhttp3.OkHttpClient
import okhttp3.Protocol
import com.androidnetworking.interfaces.DownloadListener
import json.JsonParser
import com.androidnetworking.AndroidNetworking
import com.gun0912.tedpermission.normal.TedPermission
import com.gun0912.tedpermission.PermissionListener
import prefs.PrefsHelper
import app.login.StringResponseView
import app.login.StringResponsePresenter
import app.lock.AppHelper
import app.lock.AppUtils
import viewmodel.ViewModelFactory
import java.io.File
import java.io.IOException

/**
 * Acts as the AuthListener for its own network request, so replies come back through onAuthSuccess
 * and onAuthFailure.
 */
class RideReceiptActivity : BaseLoadingActivity(),
    AuthListener,
    StringResponseView {

    /**
     * Set by prepareReceiptFiles; downloadDir is also read by openReceiptPdf to build the path it
     * opens.
     */
    private var receiptFile: File? = null
    private var downloadDir: File? = null
    private var penaltyAmount: Double = 0.0
    /**
     * Created in onDownloadClick just before a download starts, and dismissed by DownloadCallback;
     * the callback's !! depends on that order.
     */
    private var progressDialog: ProgressDialog? = null
    private var rideItems: ArrayList<RideBooking>? = null
    private lateinit var binding: ReceiptBaseBinding
    private lateinit var viewModel: StringResponsePresenter
    private var startDate: String = ""
    private var startTime: String = ""
    private var endDate: String = ""
    private var endTime: String = ""
    private var totalTime: String = ""
    private var amount: String = ""
    private var totalAmount: String = ""
    private var penaltyCharges: String? = ""
    private var bikeName: String = ""
    /**
     * Holds "true" or "false" as text, and onBackPressed compares it ignoring case.
     */
    private var returnToHome: String = ""
    /**
     * "2" means the booking came as JSON in the intent; "1" means it was fetched by payment id,
     * and then back always opens HomeActivity.
     */
    private var navigateType: String = ""
    private var userType: String = ""
    private var totalCalories: String = ""
    private var totalDistance: String = ""
    private var mapImageUrl: String = ""
    private var referralUsed: String = ""
    private var membershipUsed: String = ""
    private var membershipName: String = ""
    private var paymentId: String = ""
    private var receiptUrl: String? = ""
    private var orderId: String = ""
    private var objectUniqueId: String = ""
    /**
     * Keeps the leading '/' of the URL's last segment, for example "/abc.pdf", and openReceiptPdf
     * appends it directly to the directory path.
     */
    private var fileName: String = ""
    /**
     * Tags the booking history request, so onAuthSuccess can tell its reply from replies to other
     * requests.
     */
    private val bookingTag: String = "OBJECT_BOOK_TAG"

    /**
     * Receives the AndroidNetworking download result: on success it closes the dialog and opens
     * the PDF, and on error it only closes the dialog, with no message to the user.
     */
    class DownloadCallback(private val activity: RideReceiptActivity) : DownloadListener {
        override fun onDownloadComplete() {
            activity.progressDialog!!.dismiss()
            activity.openReceiptPdf()
        }

        override fun onError(error: ANError) {
            activity.progressDialog!!.dismiss()
        }
    }

    /**
     * Asks for media or storage permissions once, when the screen is created; a grant changes
     * nothing, and a denial only shows a toast, so the download button does not wait on the
     * result.
     */
    private fun requestStoragePermissions() {
        val myPermissionCallback = object : PermissionListener {
            override fun onPermissionDenied(deniedPermissions: List<String>) {
                try {
                    AppUtils.showFailureToast(
                        this@RideReceiptActivity,
                        resources.getString(R.string.permission_warning_message)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPermissionGranted() {
            }
        }

        // On API 33 and above, the READ_MEDIA_IMAGES permission is requested; older versions get
        // READ and WRITE_EXTERNAL_STORAGE instead, and both branches ask for
        // ACCESS_MEDIA_LOCATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.create()
                .setPermissionListener(myPermissionCallback)
                .setRationaleMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION
                )
                .check()
        } else {
            TedPermission.create()
                .setPermissionListener(myPermissionCallback)
                .setRationaleMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                )
                .check()

        }
    }

    /**
     * Parses the booking history reply and, when it carries at least one booking, fills the fields
     * and rows from the first one; any exception thrown in here is caught by onAuthSuccess.
     */
    private fun parseReceiptResponse(response: String) {
        val data = JsonParser().fromJson(response, BookingListResponse::class.java)

        // A result of 1 from forceUpdateIfRequired stops the method before any field is touched.
        if (AppHelper.forceUpdateIfRequired(this, data.forceToUpdate) == 1) {
            return
        }

        // An inactive account or a false flag shows the server's message and leaves the screen
        // unfilled.
        if (!data.isActive) {
            AppHelper.showShortFailureToast(this, data.message)
        } else if (!data.flag) {
            AppHelper.showShortFailureToast(this, data.message)
        } else {
            rideItems = ArrayList()
            rideItems!!.clear()
            rideItems = data.details
            // An empty details list binds nothing, so the views keep their layout defaults.
            if (rideItems!!.size > 0) {
                val bookingRide: RideBooking = rideItems!!.get(0)
                startDate = bookingRide.startDate
                startTime = bookingRide.startTime
                endDate = bookingRide.endDate
                endTime = bookingRide.endTime
                totalTime = bookingRide.totalTime
                amount = bookingRide.amount
                totalAmount = bookingRide.totalAmount
                // An empty object name falls back to the str_bike resource string.
                bikeName = if (bookingRide.objectName != "") bookingRide.objectName else resources.getString(R.string.str_bike)
                userType = bookingRide.userType
                totalCalories = bookingRide.totalCalories
                totalDistance = bookingRide.totalDistance
                mapImageUrl = bookingRide.bookingMapImage
                receiptUrl = bookingRide.bookingReceipt
                orderId = bookingRide.orderId
                objectUniqueId = bookingRide.objUniqueId
                penaltyCharges = bookingRide.penaltyCharges
                penaltyAmount =
                    if (penaltyCharges != null && penaltyCharges != "") penaltyCharges!!.toDouble() else 0.0
                if (penaltyAmount > 0.0) {
                    binding.layoutPenalty.setVisibility(View.VISIBLE)
                    if (penaltyCharges != "") {
                        binding.tvPenaltyCharges.setText(
                            resources.getString(R.string.str_dollar_sign) + penaltyCharges
                        )
                    }
                } else {
                    binding.layoutPenalty.setVisibility(View.GONE)
                }
                // Only the exact text "1" counts as a used referral; the "Yes" or "No" stored here
                // is later shown in tvReferralUsed.
                if (bookingRide.referralUsed.equals("1")) {
                    referralUsed = "Yes"
                    binding.layoutReferral.setVisibility(View.VISIBLE)
                } else {
                    binding.layoutReferral.setVisibility(View.GONE)
                    referralUsed = "No"
                }
                membershipUsed = bookingRide.membershipUsed
                // When no membership was used, the membership name shown is the text "No".
                if (membershipUsed == "1") {
                    membershipName = bookingRide.membershipName
                    binding.layoutMembership.setVisibility(View.VISIBLE)
                } else {
                    membershipName = "No"
                    binding.layoutMembership.setVisibility(View.GONE)
                }
                // A promo id of "0" hides the promo row; any other value shows it with the
                // percentage text as the server sent it.
                if (bookingRide.promoId== "0") {
                    binding.layoutPromo.setVisibility(View.GONE)
                } else {
                    binding.layoutPromo.setVisibility(View.VISIBLE)
                    binding.tvPromoPercentage.setText(bookingRide.promoCodePercenatge)
                }
                if ((bookingRide.affiliateUsed.equals("0"))) {
                    binding.layoutAffiliate.setVisibility(View.GONE)
                } else {
                    binding.layoutAffiliate.setVisibility(View.VISIBLE)
                }
                if (bookingRide.outofDropzoneUsed.equals("0")) {
                    binding.layoutOutOfDropzone.setVisibility(View.GONE)
                } else {
                    binding.layoutOutOfDropzone.setVisibility(View.VISIBLE)
                }
                bindReceiptViews()
            }
        }
    }

    /**
     * Writes the stored fields into the views; both loading paths call it only after every field
     * has been set.
     */
    private fun bindReceiptViews() {
        binding.tvObjectId.setText(objectUniqueId)
        binding.tvOrderId.setText(orderId)
        binding.tvEndDate.setText(endDate)
        binding.tvStartTime.setText(startTime)
        binding.tvEndTime.setText(endTime)
        binding.tvObjectName.setText(bikeName)
        val tAmount: String = totalAmount
        if (tAmount != "") {
            try {
                // Rounds the total to two decimals in the default locale, so "12.5" becomes
                // "12.50"; text that is not a number is left as it was.
                totalAmount = String.format("%.2f", tAmount.toDouble())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        binding.tvTotalAmount.setText(resources.getString(R.string.str_dollar_sign) + totalAmount)
        binding.tvTotalTime.setText(totalTime)
        if (totalCalories != "") {
            try {
                binding.tvTotalCalories.setText(totalCalories)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } else {
            // No calories from the server shows "0.00".
            binding.tvTotalCalories.setText("0.00")
        }
        binding.tvReferralUsed.setText(referralUsed)
        binding.tvMembershipName.setText(membershipName)
        // This Picasso instance uses an HTTP/1.1-only OkHttp client; it is used only to evict the
        // map URL from its cache, while the image load below goes through the Picasso.get()
        // singleton.
        val httpClient = OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_1_1)).build()
        val picasso = Picasso.Builder(this).downloader(OkHttp3Downloader(httpClient)).build()
        if (mapImageUrl != "") {
            picasso.invalidate(mapImageUrl)
            // White is used both as the placeholder and as the error image, so a failed load
            // leaves a blank area.
            Picasso.get().load(AppHelper.passThrough(mapImageUrl)).placeholder(R.color.color_white)
                .error(R.color.color_white).into(binding.ivBookingMap)
            return
        }
        // With no map URL, the map view is just filled white.
        binding.ivBookingMap.setImageResource(R.color.color_white)
    }

    /**
     * Resolves the name against the app's private files directory through getFileStreamPath, and
     * reports whether a file exists there.
     */
    fun isFileDownloaded(filename: String?): Boolean {
        return baseContext.getFileStreamPath(filename).exists()
    }

    /**
     * Takes the last segment of the receipt URL as the file name, prepares the local file, and
     * either opens an existing copy or starts a download whose result goes to DownloadCallback.
     */
    private fun onDownloadClick(view: View?) {
        animateTextZoomOut(this, binding.tvDownloadReceipt)
        val url: String? = receiptUrl
        if (url != null && url != "") {
            receiptUrl = AppHelper.passThrough(receiptUrl)
            fileName = receiptUrl!!.substring(receiptUrl!!.lastIndexOf('/'), receiptUrl!!.length)
            prepareReceiptFiles()
            if (isFileDownloaded(fileName.substring(1))) {
                openReceiptPdf()
                return
            }
            val progressDialog = ProgressDialog(this)
            this.progressDialog = progressDialog
            progressDialog.setMessage("Open please wait...")
            progressDialog.show()
            // Downloads into the receipt subdirectory of the external files directory, the same
            // directory prepareReceiptFiles uses, under fileName; progress updates are ignored.
            AndroidNetworking.download(
                receiptUrl,
                getExternalFilesDir(null).toString() + "/" + AppHelper.receiptKey,
                fileName
            )
                .setTag("Receipt download").setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener { _, _ -> }
                .startDownload(DownloadCallback(this))
            return
        }
        // Reached when the booking had no receipt URL, either null or empty.
        AppHelper.showShortFailureToast(this, "Receipt not found.")
    }

    /**
     * Makes sure the receipt directory exists and creates an empty receiptFile in it; it must run
     * after fileName is set in onDownloadClick.
     */
    private fun prepareReceiptFiles() {
        val file: String = getExternalFilesDir(null).toString() + File.separator + AppHelper.receiptKey
        this.downloadDir = File(file)
        try {
            if (!downloadDir!!.exists()) {
                // mkdir creates only the last directory level, which is enough here because
                // getExternalFilesDir already exists.
                downloadDir!!.mkdir()
                Log.e("", "Directory Created.")
            }
            receiptFile = File(downloadDir, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!receiptFile!!.exists()) {
                receiptFile!!.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the user id, page 1 and the payment id; the loading dialog shown here is closed in
     * onAuthSuccess or onAuthFailure.
     */
    private fun fetchReceiptFromServer() {
        if (AppHelper.isNetworkAvailable(this)) {
            showLoadingDialog(this)
            val hashMap = HashMap<String, String>()
            hashMap["user_id"] = PrefsHelper.getString("userId", "")
            hashMap["page_no"] = "1"
            hashMap["payment_id"] = paymentId
            WebServiceClient.postRequest(
                this,
                ApiUrls.bookingHistoryUrl, hashMap, bookingTag, this
            )
            return
        }
        // When offline, only a toast is shown and no request is made, so the receipt stays empty.
        AppUtils.showFailureToast(this, resources.getString(R.string.please_check_internet))
    }

    /**
     * Sets the title, picks the loading path from the intent extras, and wires the download and
     * back buttons; onCreate calls it after binding is assigned.
     */
    private fun loadReceiptFromIntent() {
        binding.toolbar.tvTitle.setText(resources.getString(R.string.rental_receipt_title))
        if (intent != null && intent.hasExtra("navigateType")) {
            // String interpolation turns a missing extra into the text "null", which matches
            // neither branch, so nothing is loaded.
            navigateType = "${intent.getStringExtra("navigateType")}"
            // "2": the booking comes as JSON in the intent, "1": it is fetched by payment id
            if (navigateType.equals("2")) {
                // A missing "myresponse" extra becomes the text "null" before it is parsed.
                val objectJson = intent.getStringExtra("myresponse").toString() + ""
                val bookingRide = JsonParser().fromJson(objectJson, RideBooking::class.java)
                startDate = bookingRide.startDate
                startTime = bookingRide.startTime
                endDate = bookingRide.endDate
                endTime = bookingRide.endTime
                totalTime = bookingRide.totalTime
                amount = bookingRide.amount
                totalAmount = bookingRide.totalAmount
                bikeName = if (bookingRide.objectName != "") bookingRide.objectName else resources.getString(R.string.str_bike)
                userType = bookingRide.userType
                navigateType = "${intent.getStringExtra("navigateType")}"
                totalCalories = bookingRide.totalCalories
                totalDistance = bookingRide.totalDistance
                mapImageUrl = bookingRide.bookingMapImage
                receiptUrl = bookingRide.bookingReceipt
                orderId = bookingRide.orderId
                objectUniqueId = bookingRide.objUniqueId
                penaltyCharges = bookingRide.penaltyCharges
                penaltyAmount = if (penaltyCharges != null && penaltyCharges != "") penaltyCharges!!.toDouble() else 0.0
                if (penaltyAmount > 0.0) {
                    binding.layoutPenalty.setVisibility(View.VISIBLE)
                    if (penaltyCharges != "") {
                        binding.tvPenaltyCharges.setText(
                            resources.getString(R.string.str_dollar_sign) + penaltyCharges
                        )
                    }
                } else {
                    binding.layoutPenalty.setVisibility(View.GONE)
                }
                if (bookingRide.referralUsed.equals("1")) {
                    referralUsed = "Yes"
                    binding.layoutReferral.setVisibility(View.VISIBLE)
                } else {
                    binding.layoutReferral.setVisibility(View.GONE)
                    referralUsed = "No"
                }
                membershipUsed = bookingRide.membershipUsed
                if (membershipUsed == "1") {
                    membershipName = bookingRide.membershipName
                    binding.layoutMembership.setVisibility(View.VISIBLE)
                } else {
                    membershipName = "No"
                    binding.layoutMembership.setVisibility(View.GONE)
                }
                if (bookingRide.promoId == "0") {
                    binding.layoutPromo.setVisibility(View.GONE)
                } else {
                    binding.layoutPromo.setVisibility(View.VISIBLE)
                    binding.tvPromoPercentage.setText(bookingRide.promoCodePercenatge)
                }
                if ((bookingRide.affiliateUsed== "0")) {
                    binding.layoutAffiliate.setVisibility(View.GONE)
                } else {
                    binding.layoutAffiliate.setVisibility(View.VISIBLE)
                }
                if (bookingRide.outofDropzoneUsed == "0") {
                    binding.layoutOutOfDropzone.setVisibility(View.GONE)
                } else {
                    binding.layoutOutOfDropzone.setVisibility(View.VISIBLE)
                }
                bindReceiptViews()
            } else if (navigateType.equals("1")) {
                // A missing "paymentId" extra is sent as the text "null".
                paymentId = "${intent.getStringExtra("paymentId")}"
                fetchReceiptFromServer()
            }
        }
        // Any "goto_home" extra, whatever its value, makes back just finish; without it, back
        // opens HomeActivity in a fresh task.
        returnToHome = if (intent!!.hasExtra("goto_home")) "false" else "true"
        binding.tvDownloadReceipt.setOnClickListener { view -> onDownloadClick(view) }
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }
    }

    /**
     * Opens the PDF at downloadDir plus fileName through a chooser; the FileProvider authority is
     * the package name plus ".provider", and the read and write URI grants let the chosen viewer
     * open the file.
     */
    private fun openReceiptPdf() {
        val targetReceipt = File(downloadDir.toString() + fileName)
        val openIntent = Intent(Intent.ACTION_VIEW)
        // With NO_HISTORY, the viewer activity is not kept in the back stack once the user leaves
        // it.
        openIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        openIntent.setDataAndType(
            FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", targetReceipt),
            "application/pdf"
        )
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val chooser = Intent.createChooser(openIntent, "Open File")
        try {
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "There's no application installed to view pdf file",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only replies tagged bookingTag close the dialog and are parsed; parse errors are printed and
     * otherwise ignored.
     */
    override fun onAuthSuccess(response: String, tag: String) {
        if (tag.equals(bookingTag)) {
            dismissLoadingDialog()
            try {
                parseReceiptResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Closes the loading dialog for a failure with any tag, and shows no message.
     */
    override fun onAuthFailure(response: String, tag: String) {
        try {
            dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showMessage(data: String) {
        AppUtils.showFailureToast(this, data)
    }

    /**
     * super.onBackPressed runs first; the code after it then decides whether to open HomeActivity
     * or just finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The fetched-by-payment path always restarts HomeActivity with CLEAR_TOP, CLEAR_TASK and
        // NEW_TASK.
        if (navigateType.equals("1", true)) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else {
            if (returnToHome.equals("false", true)) {
                finish()
                return
            }
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The order matters: binding must be assigned before loadReceiptFromIntent writes to views,
     * and the presenter is linked to this view before the layout binds it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The inflated binding is cast to ReceiptBaseBinding; this works only if
        // activity_ride_receipt produces that binding class.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(
            this,
            R.layout.activity_ride_receipt
        ) as ReceiptBaseBinding

        viewModel = ViewModelProvider(this, ViewModelFactory(this)).get(StringResponsePresenter::class.java)

        viewModel.setReference(this)

        binding.setViewModel(viewModel)
        loadReceiptFromIntent()
        // Permissions are requested after loading starts, so the receipt appears while the
        // permission prompt is showing.
        requestStoragePermissions()

    }

    override fun onResume() {
        super.onResume()
    }
}

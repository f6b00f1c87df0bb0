/*
 * Sends codes from three sources to one lookup request: the camera reader, the typed field, and an
 * asset id passed in the intent. A found asset leads to the wake-up dialog or straight to a charge
 * dialog, whose Next button sends the booking. Both requests go through post, and both replies
 * arrive in onAuthSuccess, where they are told apart by tag. The card token and free-ride flag are
 * read from the intent once and sent unchanged with the booking.
 */
package com.priratix.booking.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import app.databinding.AssetScannerBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.PrefKeys
import app.scanner.AssetScannerViewModel
import camera.QrScannerView
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.bottomsheet.DialogWakeupLockBeforeRentalActivity
import json.JsonParser
import model.ApiResponse
import prefs.PrefsHelper
import rental.model.BikeData
import rental.model.BikeDetailResponse
import viewmodel.ViewModelFactory

/**
 * Reads an asset's code from the camera or the typed field, looks the asset up, shows what it
 * costs and books it with the card chosen on the card list. Home then shows the rental.
 */
class AssetScannerActivity : BaseLoadingActivity(), AuthListener, AssetScannerViewModel.ScanView {

    private lateinit var binding: AssetScannerBinding
    /**
     * Set by onAssetFound. While it is null, the charge dialogs do not open.
     */
    private var asset: BikeData? = null
    private var cardToken = ""
    /**
     * Sent as take_free_ride; it is "0" unless the intent supplies another value.
     */
    private var takeFreeRide = "0"
    private val assetTag = "BIKE_QR_DETAIL_TAG"
    private val bookTag = "OBJECT_BOOK_TAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_asset_scanner)
        val viewModel = ViewModelProvider(this, ViewModelFactory(this)).get(AssetScannerViewModel::class.java)
        // Gives this activity to the view model, so the layout's buttons reach showCodeEntry and
        // submitTypedCode.
        viewModel.setReference(this)
        binding.setModel(viewModel)
        cardToken = intent.getStringExtra("passBookingCardTokenId") ?: ""
        takeFreeRide = intent.getStringExtra("takeFreeRide") ?: "0"
        val reader = QrScannerView(this)
        reader.setOnCodeListener { code -> findAsset(code) }
        binding.contentFrame.addView(reader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val assetId = intent.getStringExtra("passAssetID") ?: ""
        // A passed-in id skips scanning: the lookup starts at once, although the camera view is
        // already in place.
        if (assetId.isNotEmpty()) findAsset(assetId)
    }

    override fun showCodeEntry() {
        // Hides the button that opened the field, so the field opens only once.
        binding.buttonSecondary.visibility = View.GONE
        binding.rlInfo.visibility = View.VISIBLE
        binding.edtAssetID.requestFocus()
    }

    override fun submitTypedCode() {
        val code = binding.edtAssetID.text.toString().trim()
        // The text is trimmed first, so input of only spaces counts as empty and no request is
        // sent.
        if (code.isEmpty()) {
            AppUtils.showFailureToast(this, getString(R.string.enter_asset_code))
        } else {
            hideKeyboard(this)
            findAsset(code)
        }
    }

    private fun findAsset(code: String) {
        val params = HashMap<String, String>()
        params["qr_code"] = code
        post(ApiUrls.bikeQrDetailUrl, params, assetTag)
    }

    /**
     * Asks to wake the asset's lock first, unless the user chose not to be asked again.
     */
    private fun onAssetFound(found: BikeData) {
        asset = found
        // Only the exact string "1" counts as a membership asset.
        val membership = found.membership == "1"
        // A stored "1" skips the wake-up dialog. Any other value, including the default "0", shows
        // it with the membership flag.
        if (PrefsHelper.getString(PrefKeys.showWakeUpAgainKey, "0") == "1") {
            if (membership) showMembershipCharge() else showRentalCharge()
        } else {
            DialogWakeupLockBeforeRentalActivity(this, membership).show()
        }
    }

    fun showRentalCharge() {
        showCharge(R.string.rental_charge_message)
    }

    fun showMembershipCharge() {
        showCharge(R.string.rental_charge_membership_message)
    }

    /**
     * Both public methods land here and differ only in the string resource. That resource is
     * formatted with the asset's name and hourly price.
     */
    private fun showCharge(message: Int) {
        val found = asset ?: return
        AlertDialog.Builder(this)
            .setTitle(found.name)
            .setMessage(getString(message, found.name, found.pricePerHour))
            .setPositiveButton(R.string.dialog_next) { _, _ -> bookAsset(found) }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun bookAsset(found: BikeData) {
        val params = HashMap<String, String>()
        params["object_id"] = found.objectId
        params["card_token"] = cardToken
        params["take_free_ride"] = takeFreeRide
        params["promo_code"] = ""
        post(ApiUrls.objectBookUrl, params, bookTag)
    }

    private fun post(url: String, params: HashMap<String, String>, tag: String) {
        // The check comes before the loading dialog, so an offline attempt leaves no dialog
        // waiting to be dismissed.
        if (!AppHelper.isNetworkAvailable(this)) {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
            return
        }
        showLoadingDialog(this)
        // Added here for both requests; if no user id is stored, the empty default is sent.
        params["user_id"] = PrefsHelper.getString("userId", "")
        WebServiceClient.postRequest(this, url, params, tag, this)
    }

    override fun onAuthSuccess(response: String, tag: String) {
        dismissLoadingDialogForActivity(this)
        val reply = JsonParser().fromJson(response, ApiResponse::class.java)
        // A result of 1 stops all further handling of this reply.
        if (AppHelper.forceUpdateIfRequired(this, reply.forceToUpdate) == 1) return
        // Checked before the tag, so a failed or inactive reply only shows its message, whichever
        // request it answers.
        if (!reply.isSuccess || !reply.isActive) {
            AppHelper.showShortFailureToast(this, reply.message)
        } else if (tag == assetTag) {
            // The same text is parsed again as BikeDetailResponse. If its data is null, nothing
            // further happens.
            JsonParser().fromJson(response, BikeDetailResponse::class.java).data?.let { onAssetFound(it) }
        } else if (tag == bookTag) {
            AppUtils.showSuccessToast(this, reply.message)
            // CLEAR_TOP removes activities above an existing HomeActivity. finish takes the
            // scanner off the back stack.
            startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
    }

    override fun onAuthFailure(response: String, tag: String) {
        dismissLoadingDialogForActivity(this)
        AppHelper.showShortFailureToast(this, response)
    }
}

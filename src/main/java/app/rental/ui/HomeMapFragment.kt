/*
 * Draws the home data on the map and in the rides sheet, and carries each rental step through
 * dialogs and replies. Home data comes from the activity's shared HomeViewModel. onDataLoaded
 * redraws when either the data or the map arrives, since either may come first. Renting runs
 * reserve, charge dialog, card list, then book; each is a tagged post whose reply onAuthSuccess
 * routes by tag. Ending runs slider, an OCS PIN when needed, drop-zone lookup, then an in-zone end
 * or a penalty and manual end, after which HomeActivity reopens with the result. Fields carry the
 * asset, promo code, card choice, ending rental, PIN and atHub between these callbacks.
 */
package app.rental.ui

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.databinding.FragmentHomeBinding
import app.loading.LoadingFragment
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.PrefKeys
import app.network.ServicePresenter
import app.network.ServiceView
import app.ride.list.ActiveRideAdapter
import app.ui.listener.BookingErrorListener
import app.ui.listener.ConfirmListener
import app.ui.listener.DialogListener
import app.ui.listener.MessageListener
import app.ui.listener.RentalListener
import app.ui.listener.RentalSelectionListener
import callback.AlertCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.bottomsheet.BikeWakeupLockeBeforeRentalDialog
import com.priratix.booking.bottomsheet.DialogAdvertisement
import com.priratix.booking.bottomsheet.DialogAxaLockAlert
import com.priratix.booking.bottomsheet.DialogBookingError
import com.priratix.booking.bottomsheet.DialogLinkaError
import com.priratix.booking.bottomsheet.DialogManuallyEndRental
import com.priratix.booking.bottomsheet.DialogMultiAssetOnSameLocation
import com.priratix.booking.bottomsheet.DialogNotificationEndRentalAlert
import com.priratix.booking.bottomsheet.DialogOCSLockPin2
import com.priratix.booking.bottomsheet.DialogSelectPrimaryContact
import com.priratix.booking.bottomsheet.PaymentOptionsBottomListDialog
import com.priratix.reportissue.activity.ReportAllIssueDialogActivity
import com.priratix.service.TrackLocatonForegroundService
import home.HomeViewModel
import json.JsonParser
import model.ApiResponse
import model.BookingFinishResponse
import model.CardListResponse
import prefs.PrefsHelper
import rental.model.Advertisement
import rental.model.BikeData
import rental.model.BikeDetailResponse
import rental.model.HomeData
import rental.model.RentalInfo
import viewmodel.ViewModelFactory

/**
 * The home map: the free assets and hubs of the home data, the running rentals as cards, and the
 * rental flow from picking an asset to ending the rental. Asset requests go through
 * WebServiceClient and are routed by tag; ending a rental goes through ServicePresenter.
 */
class HomeMapFragment : LoadingFragment(), ServiceView, AuthListener, AlertCallback, BookingErrorListener,
    ConfirmListener, MessageListener, RentalListener, RentalSelectionListener, DialogListener {

    /**
     * Set by HomeActivity through setHomeActivity, or taken from the host in onViewCreated. It is
     * null under any other host, so each use goes through a safe call.
     */
    private var homeActivity: HomeActivity? = null
    private lateinit var binding: FragmentHomeBinding
    private lateinit var presenter: ServicePresenter
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var rideAdapter: ActiveRideAdapter
    private var mapView: MapView? = null
    /**
     * Null until getMapAsync answers. While it is null, onDataLoaded stops before drawing markers,
     * and it runs again once the map arrives.
     */
    private var map: GoogleMap? = null
    /**
     * Latest value from the shared HomeViewModel; onDataLoaded does nothing while it is null.
     */
    private var homeData: HomeData? = null
    /**
     * Lets the camera move only on the first draw that has a map, so later reloads leave the
     * user's pan and zoom alone.
     */
    private var cameraSet = false
    /**
     * Kept so that a reload while the dialog is open does not stack a second one.
     */
    private var contactDialog: DialogSelectPrimaryContact? = null
    /**
     * Backing list of the ride adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    private val rides = ArrayList<RentalInfo>()
    /**
     * Markers are recreated on each draw. These maps are emptied together with googleMap.clear(),
     * so they only hold markers of the current draw.
     */
    private val assetsByMarker = HashMap<Marker, ArrayList<BikeData?>>()
    private val adsByMarker = HashMap<Marker, Advertisement>()

    /**
     * The asset being rented, the promo code accepted for it and the last card choice, kept so a
     * failed booking can be tried again.
     */
    private var selectedBike: BikeData? = null
    /**
     * Promo code the server accepted. It is sent with the booking and cleared when a new asset is
     * chosen or a booking succeeds.
     */
    private var promoCode = ""
    /**
     * Code typed in the promo dialog; it becomes promoCode only when the promo check succeeds.
     */
    private var pendingPromoCode = ""
    /**
     * Card type, last four digits, card id and free-ride flag of the last booking try, replayed in
     * that order by onRetryBooking.
     */
    private var payment = arrayOf("", "", "", "")

    /**
     * The rental being ended or locked. atHub is "0" when it ends outside a drop zone, which
     * HomeActivity shows as a penalty.
     */
    private var endingRide: RentalInfo? = null
    /**
     * Rental that the lock toggle or the AXA alert applies to; onCancel toggles it again.
     */
    private var lockRide: RentalInfo? = null
    /**
     * PIN typed for an OCS locker. It is emptied each time the end bar opens, so every end asks
     * for it again.
     */
    private var ocsPin = ""
    /**
     * Set before each requestEndTrip and read in onDetailsLoaded as the at_hub extra.
     */
    private var atHub = "1"

    /**
     * Each reply from WebServiceClient is routed in onAuthSuccess by its tag, so every tag here
     * must be distinct.
     */
    private val reserveTag = "OBJECT_RESERVED_TAG"
    private val cancelTag = "CANCEL_BOOKING_TAG"
    private val cardsTag = "CREDIT_CARD_LIST_TAG"
    private val bookTag = "OBJECT_BOOK_TAG"
    private val lockTag = "LOCK_UNLOCK_TAG"
    private val promoTag = "PROMO_CODE_TAG"
    private val instructionTag = "LOCK_INSTRUCTION_TAG"

    /**
     * A push message with flag "7" asks the home screen to reload.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        // Registered in onResume and unregistered in onPause, so reloads only happen while the
        // fragment is resumed.
        override fun onReceive(context: Context, intent: Intent) {
            refreshHomeData()
        }
    }

    fun setHomeActivity(activity: HomeActivity) {
        homeActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_tab, container, false)
        // The presenter is scoped to this fragment and given this fragment as its reference before
        // the layout binds to it.
        presenter = ViewModelProvider(this, ViewModelFactory(requireContext())).get(ServicePresenter::class.java)
        presenter.setReference(this)
        binding.setModel(presenter)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the host when setHomeActivity was not called before the view was created.
        if (homeActivity == null) homeActivity = activity as? HomeActivity
        rideAdapter = ActiveRideAdapter(requireActivity(), rides, this)
        // The running-rentals list sits in the included bottom sheet, so it is looked up from that
        // binding's root; it scrolls sideways.
        val rideList = binding.bottomSheetBinding.root.findViewById<RecyclerView>(R.id.rcvRunningRides)
        rideList.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rideList.adapter = rideAdapter
        // Sliding to the end starts ending the rental shown in the end bar.
        binding.slide3.setOnSlideListener { endRide() }
        binding.imgClose.setOnClickListener { hideEndBar() }
        mapView = binding.mapWrapperLayout.findViewById(R.id.mapView)
        // MapView needs the lifecycle calls passed on to it: onCreate here, then onResume and
        // onPause below.
        mapView!!.onCreate(savedInstanceState)
        // The map may arrive before or after the home data, so both callbacks call onDataLoaded,
        // which draws whatever is ready.
        mapView!!.getMapAsync { googleMap ->
            map = googleMap
            binding.mapWrapperLayout.init(googleMap, 0)
            googleMap.setOnMarkerClickListener { marker -> onMarkerClick(marker) }
            onDataLoaded()
        }
        // Scoped to the activity, so other screens in the same activity read the same home data.
        homeViewModel = ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity())).get(HomeViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        homeViewModel.homeData.observe(viewLifecycleOwner, Observer<HomeData> { data ->
            homeData = data
            onDataLoaded()
        })
        // A rental-end push message opens home with the rental, to end it or carry on.
        arguments?.getString("isNotification")?.let { json ->
            DialogNotificationEndRentalAlert(requireActivity(), JsonParser().fromJson(json, RentalInfo::class.java), this).show()
        }
        homeActivity?.updateToolbarForFragment()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // Only local broadcasts whose action is the package name reach refreshReceiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, IntentFilter(AppUtils.appPackageName))
        // User info is requested and home data reloaded each time the screen is resumed.
        presenter.requestUserInfo()
        refreshHomeData()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        mapView?.onPause()
        super.onPause()
    }

    /**
     * HomeActivity hands on its results (Bluetooth turned on); the map then reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the map as it is.
        if (resultCode == Activity.RESULT_OK) refreshHomeData()
    }

    /**
     * Closes the end-of-rental bar and reloads the home data, after a referral or a card change.
     */
    fun hideContentAndResume() {
        hideEndBar()
        refreshHomeData()
    }

    /**
     * The redirection value is passed on unchanged as the extra of the same name.
     */
    fun openReportIssue(redirection: String) {
        startActivity(Intent(activity, ReportAllIssueDialogActivity::class.java).putExtra("redirection", redirection))
    }

    //region Map and cards

    private fun refreshHomeData() {
        homeViewModel.fetchHomeData()
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        // An advertisement marker opens the ad dialog with the ad as JSON and consumes the tap.
        adsByMarker[marker]?.let { DialogAdvertisement(requireActivity(), JsonParser().toJson(it)).show(); return true }
        // A marker in neither map, such as a hub, returns false, so the map applies its default
        // tap behaviour.
        val bikes = assetsByMarker[marker] ?: return false
        // A single asset at the spot is reserved at once; several assets share one marker and open
        // a chooser.
        if (bikes.size == 1) {
            onAssetSelected(bikes[0]!!)
        } else {
            DialogMultiAssetOnSameLocation(requireActivity(), bikes, this).show()
        }
        return true
    }

    private fun position(latitude: String, longitude: String): LatLng {
        // Unparseable coordinates fall back to 0.0. For example, a latitude of "abc" with
        // longitude "5" places the marker at 0,5.
        return LatLng(latitude.toDoubleOrNull() ?: 0.0, longitude.toDoubleOrNull() ?: 0.0)
    }

    /**
     * Shows the home data: the running rentals as cards, the Invite badge, the hubs, the
     * advertisements and, one marker per spot, the free assets.
     */
    override fun onDataLoaded() {
        val data = homeData ?: return
        rides.clear()
        // Each running-rental status may carry several rentals, and all of them are flattened into
        // one card list.
        data.userRunningRentalDetail?.forEach { status -> status.currentRental?.let { rides.addAll(it) } }
        rideAdapter.notifyDataSetChanged()
        // The server asks which verified contact becomes the primary login; the choice goes to
        // ServicePresenter.updatePrimaryLogin, whose message comes back as onStatusMismatch.
        if (data.showContactPopup == "1" && contactDialog?.isShowing != true) {
            contactDialog = DialogSelectPrimaryContact(requireActivity(), data.popupMsg, data.popupEmailId, data.popupMobileNumber, this)
                .also { it.show() }
        }
        // A rental started here is tracked as one found at sign-in: the tracking service reads
        // these ids and stopped itself while there were none.
        if (rides.isNotEmpty() && PrefsHelper.getString("booking_ids", "").isEmpty()) {
            // Ids are comma-joined in list order, so bookings 12 and 15 store "12,15"; object ids
            // follow the same order.
            PrefsHelper.put("booking_ids", rides.joinToString(",") { "" + it.bookingId })
            PrefsHelper.put("object_ids", rides.joinToString(",") { "" + it.objectId })
            ContextCompat.startForegroundService(requireContext(),
                Intent(requireContext(), TrackLocatonForegroundService::class.java).putExtra("service", true))
        }
        homeActivity?.updateBadgeCount(data.referralCount)
        // The button shows the my_rentals text followed by the count in parentheses, for example "
        // (2)" for two rides.
        binding.buttonDialog.text = getString(R.string.my_rentals) + " (" + rides.size + ")"
        // With no rides the sheet is hidden. Otherwise it is shown, unless the end bar is open for
        // a rental.
        if (rides.isEmpty()) onHideDialog() else if (endingRide == null) onShowDialog()
        // Everything below needs the map; the map callback calls this method again once the map is
        // ready.
        val googleMap = map ?: return
        // clear() removes every marker, so both lookup maps are emptied to match.
        googleMap.clear()
        assetsByMarker.clear()
        adsByMarker.clear()
        // Hub markers go into neither lookup map, so a tap on one falls through in onMarkerClick.
        data.locationData?.forEach { hub ->
            googleMap.addMarker(MarkerOptions().position(position(hub.latitude, hub.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_hub_pin)))
        }
        data.advertisingData?.forEach { ad ->
            adsByMarker[googleMap.addMarker(MarkerOptions().position(position(ad.latitude, ad.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_ad_pin)))] = ad
        }
        // Assets are grouped by their exact latitude and longitude text, and LinkedHashMap keeps
        // first-seen order. Two assets at "40.1","-74.2" share one marker, while "40.10","-74.2"
        // counts as a different spot.
        val spots = LinkedHashMap<String, ArrayList<BikeData?>>()
        data.assetsLists?.forEach { bike -> spots.getOrPut(bike.latitude + "," + bike.longitude) { ArrayList() }.add(bike) }
        for (bikes in spots.values) {
            // The marker goes at the first asset of the group; every asset in the group has the
            // same coordinate text.
            val marker = googleMap.addMarker(MarkerOptions().position(position(bikes[0]!!.latitude, bikes[0]!!.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_asset_pin)))
            assetsByMarker[marker] = bikes
        }
        if (!cameraSet) {
            cameraSet = true
            // A zero latitude is taken as no fix yet. The camera then centres on the first hub, or
            // on 0,0 when there is no hub.
            val here = if (AppHelper.lastLatitude != 0.0) LatLng(AppHelper.lastLatitude, AppHelper.lastLongitude)
            else data.locationData?.firstOrNull()?.let { position(it.latitude, it.longitude) } ?: LatLng(0.0, 0.0)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, AppHelper.zoomNear))
        }
        // Only the lack of free assets brings the toast; hubs and ads on their own still count as
        // empty.
        if (spots.isEmpty()) onNoData()
    }

    override fun onNoData() {
        AppUtils.showFailureToast(activity, getString(R.string.no_assets_near_you))
    }

    override fun onShowDialog() {
        // With no rides a toast is shown instead of an empty sheet.
        if (rides.isEmpty()) {
            AppUtils.showFailureToast(activity, getString(R.string.no_running_rental))
        } else {
            binding.bottomSheetBinding.root.visibility = View.VISIBLE
        }
    }

    override fun onHideDialog() {
        binding.bottomSheetBinding.root.visibility = View.GONE
    }

    override fun onRetry() {
        refreshHomeData()
    }

    override fun onRefreshRequested() {
        refreshHomeData()
    }

    override fun onHideLoader() {
        // Both loaders are dismissed, since a reply may follow either a post or a lock request
        // that opened its own dialog.
        dismissLoadingDialog()
        dismissLockDialog()
    }

    //endregion

    //region Renting an asset

    /**
     * Holds the asset for the user (object_reserved), then asks to wake its lock unless the user
     * chose not to be asked again.
     */
    fun onAssetSelected(bike: BikeData) {
        // Kept for the charge dialog, the booking and a cancel; any earlier promo code is dropped.
        selectedBike = bike
        promoCode = ""
        // The reply comes back in onAuthSuccess under reserveTag.
        post(ApiUrls.objectReservedUrl, hashMapOf("object_id" to bike.objectId), reserveTag)
    }

    private fun onAssetReserved(bike: BikeData) {
        // Only "1" counts as a membership rental.
        val membership = bike.membership == "1"
        // A stored "1" skips the wake-up dialog and goes straight to the charge.
        if (PrefsHelper.getString(PrefKeys.showWakeUpAgainKey, "0") == "1") {
            if (membership) showRentalChargeMembershipDialog() else showRentalChargeDialog()
        } else {
            BikeWakeupLockeBeforeRentalDialog(requireActivity(), membership, this).show()
        }
    }

    fun showRentalChargeDialog() {
        showCharge(R.string.rental_charge_message)
    }

    fun showRentalChargeMembershipDialog() {
        showCharge(R.string.rental_charge_membership_message)
    }

    /**
     * Shows what the rental costs; going on lists the cards to pay with, cancelling frees the asset.
     */
    private fun showCharge(message: Int) {
        // Nothing is shown once the reservation was cancelled or booked, since both clear
        // selectedBike.
        val bike = selectedBike ?: return
        // The message is filled with the asset name and its price per hour. Next asks for the
        // user's cards under cardsTag, and Cancel releases the reservation.
        AlertDialog.Builder(requireActivity())
            .setTitle(bike.name)
            .setMessage(getString(message, bike.name, bike.pricePerHour))
            .setPositiveButton(R.string.dialog_next) { _, _ ->
                post(ApiUrls.creditCardListUrl, hashMapOf("bt_customer" to PrefsHelper.getString("customer_id", "")), cardsTag)
            }
            .setNegativeButton(R.string.dialog_cancel) { _, _ -> cancelReservation() }
            .show()
    }

    fun showPromoCodeDialog(code: String) {
        // Pre-filled with the given code; input that is blank after trimming sends nothing.
        val input = EditText(requireActivity())
        input.setText(code)
        input.hint = getString(R.string.promo_code_title)
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.promo_code_title)
            .setView(input)
            .setPositiveButton(R.string.apply) { _, _ ->
                pendingPromoCode = input.text.toString().trim()
                // The code stays pending until the server accepts it, so a rejected code is never
                // sent with the booking.
                if (pendingPromoCode.isNotEmpty()) post(ApiUrls.promoCodeCheckUrl, hashMapOf("promo_code" to pendingPromoCode), promoTag)
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    /**
     * Books the asset with the card chosen ("" when the rental needs none), the free-ride flag and
     * the accepted promo code.
     */
    fun startPassCardPayment(cardType: String, lastFour: String, cardId: String, freeRideFlag: String) {
        // Stops if the reservation was already released or booked.
        val bike = selectedBike ?: return
        // Stored first, so onRetryBooking can resend the same choice.
        payment = arrayOf(cardType, lastFour, cardId, freeRideFlag)
        val params = hashMapOf("object_id" to bike.objectId, "card_token" to cardId, "promo_code" to promoCode)
        // Only "1" takes the free ride; any other flag sends "0".
        params["take_free_ride"] = if (freeRideFlag == "1") "1" else "0"
        post(ApiUrls.objectBookUrl, params, bookTag)
    }

    override fun onRetryBooking() {
        // Replays the card choice of the last try, with the promo code as it stands now.
        startPassCardPayment(payment[0], payment[1], payment[2], payment[3])
    }

    override fun onCancelRental(dialog: DialogBookingError) {
        dialog.dismiss()
        cancelReservation()
    }

    private fun cancelReservation() {
        val bike = selectedBike ?: return
        // Cleared before the request, so later dialogs and a second cancel do nothing.
        selectedBike = null
        post(ApiUrls.cancelBookingUrl, hashMapOf("object_id" to bike.objectId), cancelTag)
    }

    //endregion

    //region Locking and ending a rental

    fun onRentalItemSelected(position: Int, ride: RentalInfo) {
        toggleLock(ride)
    }

    /**
     * An AXA lock first asks whether to lock it or end the rental, unless the user chose not to be
     * asked again.
     */
    fun onLockButtonClicked(position: Int, ride: RentalInfo) {
        lockRide = ride
        // A stored "1" skips the alert and toggles the lock at once.
        if (PrefsHelper.getString(AppHelper.axaLockAlertKey, "0") == "1") {
            toggleLock(ride)
        } else {
            DialogAxaLockAlert(requireActivity(), position, ride, this).show()
        }
    }

    override fun onCancel() {
        // Toggles the rental remembered by onLockButtonClicked; if none was set, nothing happens.
        lockRide?.let { toggleLock(it) }
    }

    override fun onRentalChanged(position: Int, rental: RentalInfo) {
        resetAndShowBooking(rental, position)
    }

    /**
     * Closes an open lock (pausing the rental) or opens a closed one (lock_unlock).
     */
    private fun toggleLock(ride: RentalInfo) {
        lockRide = ride
        // "0" is read as closed, so a closed lock sends "1" and any other state sends "0"; for
        // example, lockStatus "1" sends "0".
        val state = if (ride.lockStatus == "0") "1" else "0"
        val params = hashMapOf("booking_id" to "" + ride.bookingId, "lock_status" to state)
        // For lock id "6" the lock dialog is shown, and the request goes out without the network
        // check or loading dialog that post adds.
        if (ride.lockId == "6") {
            showLockDialog(activity, if (state == "0") "2" else getString(R.string.opening_lock), this, false, ride.lockId)
            WebServiceClient.postRequest(requireActivity(), ApiUrls.lockUnlockUrl, withUser(params), lockTag, this)
        } else {
            post(ApiUrls.lockUnlockUrl, params, lockTag)
        }
    }

    /**
     * Shows the end-of-rental bar for this rental with its lock state and instructions, the slider
     * back at the start.
     */
    fun resetAndShowBooking(ride: RentalInfo, position: Int) {
        endingRide = ride
        ocsPin = ""
        // The slider goes back to the start for each rental shown.
        binding.slide3.reset()
        // For example, name "Bike" and unique id "A7" show "Bike (A7)".
        binding.tvAssetInfo.text = ride.name + " (" + ride.objUniqueId + ")"
        // Same reading as toggleLock: "0" is closed, and only a lock that is not closed shows the
        // alert.
        val locked = ride.lockStatus == "0"
        binding.tvLockInfo.setText(if (locked) R.string.lock_state_closed else R.string.lock_state_open)
        binding.tvLockAlert.visibility = if (locked) View.GONE else View.VISIBLE
        // Cleared so earlier instructions are not shown while new ones load. A successful reply
        // fills the text under instructionTag, and a failed one leaves it empty.
        binding.tvInstructions.text = ""
        // The rides sheet is hidden while the end bar is up.
        onHideDialog()
        binding.rlBottomBookBar.visibility = View.VISIBLE
        // Sent without the network check and loading dialog that post adds.
        WebServiceClient.postRequest(requireActivity(), ApiUrls.lockInstructionUrl, withUser(hashMapOf("lock_id" to ride.lockId)), instructionTag, this)
    }

    private fun hideEndBar() {
        // Clearing endingRide lets onDataLoaded show the rides sheet again.
        endingRide = null
        binding.rlBottomBookBar.visibility = View.GONE
        if (rides.isNotEmpty()) onShowDialog()
    }

    /**
     * The slider reached the end: an OCS locker first takes a new PIN, then the drop zone the user
     * stands in is looked up.
     */
    private fun endRide() {
        val ride = endingRide ?: return
        // An OCS locker with no PIN yet resets the slider and asks for one. The PIN comes back
        // through showMessage, which calls this method again.
        if (ride.ocsLockNumber.isNotEmpty() && ocsPin.isEmpty()) {
            binding.slide3.reset()
            DialogOCSLockPin2(requireActivity(), this).show()
            return
        }
        showLoadingDialog(activity)
        // The answer arrives in onDropZoneLoaded as a zone id; an empty id is handled as being
        // outside every zone.
        presenter.requestNearbyDropZones("" + ride.partnerId)
    }

    override fun showMessage(title: String) {
        // The PIN dialog reports through this callback; storing the PIN first lets endRide get
        // past its PIN check.
        ocsPin = title
        endRide()
    }

    override fun onRentalSelected(position: Int, rental: RentalInfo) {
        // Fills the end bar for the chosen rental and starts ending it at once.
        resetAndShowBooking(rental, position)
        endRide()
    }

    override fun onClose() {
    }

    /**
     * Inside a drop zone the rental ends there; outside, the price with the penalty is asked first.
     */
    override fun onDropZoneLoaded(id: String) {
        val ride = endingRide ?: return
        if (id.isNotEmpty()) {
            // atHub is set before the request so that onDetailsLoaded reports an end inside a
            // zone.
            atHub = "1"
            presenter.requestEndTrip("" + ride.bookingId, id, "0", "" + ride.userType, "", true, "0", ocsPin)
        } else {
            // Outside every zone no rental is ended yet; the penalty request comes first.
            presenter.requestPenalty("" + ride.objectId, "" + ride.bookingId, "1")
        }
    }

    override fun handleCommonResponse(details: ApiResponse) {
        // Shows the server's message, then the manual-end dialog, whose End rental choice reaches
        // onSkip.
        dismissLoadingDialog()
        AppUtils.showSuccessToast(activity, details.message)
        DialogManuallyEndRental(requireActivity(), this).show()
    }

    /**
     * "End rental" of the manual-end dialog: ends outside a drop zone, with the penalty.
     */
    override fun onSkip() {
        val ride = endingRide ?: return
        atHub = "0"
        // Ends with no zone id; the loader stays up until onDetailsLoaded or an error reply closes
        // it.
        showLoadingDialog(activity)
        presenter.requestEndTrip("" + ride.bookingId, "", "1", "" + ride.userType, "", false, "1", ocsPin)
    }

    override fun onConfirm() {
        // Resets the slider, so another attempt starts from the beginning.
        binding.slide3.reset()
    }

    /**
     * The rental has ended: HomeActivity opens again with the end-of-rental extras and shows the
     * receipt or the penalty.
     */
    override fun onDetailsLoaded(details: BookingFinishResponse) {
        dismissLoadingDialog()
        // Without a rental being ended nothing opens, but the loader is dismissed either way.
        val ride = endingRide ?: return
        hideEndBar()
        // CLEAR_TOP removes the screens above an existing HomeActivity in the task; the reply
        // travels as JSON.
        startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("booking_finished", "1")
            .putExtra("response", JsonParser().toJson(details))
            .putExtra("at_hub", atHub)
            .putExtra("booking_id", "" + ride.bookingId))
    }

    //endregion

    //region Replies

    private fun withUser(params: HashMap<String, String>): HashMap<String, String> {
        // Adds the stored user id to the caller's own map and returns that same map.
        params["user_id"] = PrefsHelper.getString("userId", "")
        return params
    }

    private fun post(url: String, params: HashMap<String, String>, tag: String) {
        // With no network only a toast appears and no reply callback runs for this request, so
        // state changed before the call stays changed.
        if (!AppHelper.isNetworkAvailable(activity)) {
            AppUtils.showFailureToast(activity, getString(R.string.please_check_internet))
            return
        }
        // onHideLoader closes this loader when any reply or failure arrives.
        showLoadingDialog(activity)
        WebServiceClient.postRequest(requireActivity(), url, withUser(params), tag, this)
    }

    override fun onAuthSuccess(response: String, tag: String) {
        onHideLoader()
        val reply = JsonParser().fromJson(response, ApiResponse::class.java)
        // An update demand or an inactive account ends the handling before the tag is read.
        if (AppHelper.forceUpdateIfRequired(requireActivity(), reply.forceToUpdate) == 1) return
        if (!reply.isActive) {
            homeActivity?.onForceUpdate(reply)
            return
        }
        if (!reply.isSuccess) {
            // Failures are shown by tag: a booking error offers retry or cancel, a lock error
            // opens its own dialog, a failed instruction request is ignored, and any other tag
            // gets a toast.
            when (tag) {
                bookTag -> DialogBookingError(requireActivity(), reply.message, this).show()
                lockTag -> DialogLinkaError(requireActivity(), reply.message).show()
                instructionTag -> {}
                else -> AppUtils.showFailureToast(activity, reply.message)
            }
            return
        }
        when (tag) {
            // A reservation reply without asset data stops the flow there.
            reserveTag -> JsonParser().fromJson(response, BikeDetailResponse::class.java).data?.let { onAssetReserved(it) }
            cardsTag -> PaymentOptionsBottomListDialog(requireActivity(), JsonParser().fromJson(response, CardListResponse::class.java), this).show()
            promoTag -> {
                // Only now does the typed code count for the booking.
                promoCode = pendingPromoCode
                AppUtils.showSuccessToast(activity, reply.message)
            }
            bookTag -> {
                // The asset is booked, so the rental state is cleared, and the new rental appears
                // after the reload.
                selectedBike = null
                promoCode = ""
                AppUtils.showSuccessToast(activity, reply.message)
                refreshHomeData()
            }
            // The reload redraws the cards with the new lock state.
            lockTag -> refreshHomeData()
            instructionTag -> binding.tvInstructions.text = reply.message
        }
    }

    override fun onAuthFailure(message: String, tag: String) {
        onHideLoader()
        AppUtils.showFailureToast(activity, message)
    }

    /**
     * Resets the slider and shows the text as a failure toast; both error callbacks below go
     * through here.
     */
    override fun onAckSuccess(text: String) {
        onHideLoader()
        binding.slide3.reset()
        AppUtils.showFailureToast(activity, text)
    }

    override fun showError(error: String) {
        onAckSuccess(error)
    }

    override fun showErrorMessage(error: String) {
        onAckSuccess(error)
    }

    override fun onDialogAction(action: String, dialog: Dialog) {
        dialog.dismiss()
        // The chosen contact is sent as it is; its answer comes back through onStatusMismatch.
        presenter.updatePrimaryLogin(action)
    }

    override fun onStatusMismatch(msg: String) {
        AppUtils.showSuccessToast(activity, msg)
    }

    /**
     * The session check answers under both names; status "1" means the session has ended.
     */
    override fun onForceUpdate(model: ApiResponse) {
        // Any other status is ignored.
        if (model.status == "1") homeActivity?.onForceUpdate(model)
    }

    override fun onForceLogout(model: ApiResponse) {
        homeActivity?.onForceLogout(model)
    }

    //endregion
}

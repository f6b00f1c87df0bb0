/*
 * Shows the signed-in user's bookings as a paged list that fetches further pages as the user
 * scrolls to the bottom, with pull-to-refresh and an optional reload on resume. onCreateView
 * obtains the PagedListPresenter, hands it this fragment, checks Bluetooth, wires the views and
 * requests the first page. Every request goes through loadPage, which sets the loading flag. The
 * PagedListView and AuthListener callbacks then update the shared rentals list, the paging
 * counters and which of the skeleton, loading, empty and content views are visible. resetAndLoad
 * clears all paging state before a fresh first page, and showMessage ends the session and returns
 * to sign-in.
 */
package app.rental.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AuthListener
import app.databinding.FragmentUserRentalBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.loading.SkeletonFragment
import app.pagedlist.PagedListPresenter
import app.pagedlist.PagedListView
import app.ride.list.RentalListAdapter
import booking.BookingListResponse
import booking.RideBooking
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.pritazo.linkaapikit.module.helpers.BLEHelpers
import prefs.PrefsHelper
import viewmodel.ViewModelFactory

class UserRentalFragment : SkeletonFragment(), AuthListener, PagedListView {
    /**
     * Built on the first result in showRentals and set back to null by resetAndLoad, so the next
     * result creates a fresh adapter over rentals.
     */
    private var adapter: RentalListAdapter? = null
    private var sessionHelper: SessionManager? = null
    /**
     * True while a page request is outstanding, so loadPage refuses to start a second one.
     */
    private var loading = false
    private lateinit var layoutManager: LinearLayoutManager
    private var homeActivity: HomeActivity? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private lateinit var binding: FragmentUserRentalBinding
    lateinit var userRentalViewModel: PagedListPresenter
    /**
     * Collects every page's bookings in arrival order. The adapter is given this same list, so new
     * rows appear after notifyDataSetChanged.
     */
    private val rentals = ArrayList<RideBooking>()
    private var userId: String = ""
    /**
     * Becomes false once a page returns null or empty details, and after that only resetAndLoad
     * lets loading start again.
     */
    private var hasMorePages = true
    private var totalPages = 1
    /**
     * Both counters are overwritten from each response, and currentPage is then advanced to the
     * next page to ask for. For example, a response with currentPage 2 and totalPages 3 leaves
     * currentPage at 3, so 3 <= 3 still allows one more scroll load.
     */
    private var currentPage = 1

    private val TAG = "OBJECT_BOOK_TAG"

    private fun loadPage(page: Int, showShimmer: Boolean) {
        // The guard drops the call when paging has ended or a request is in flight. showResult's
        // finally block, showError and resetAndLoad clear the loading flag.
        if (!hasMorePages || loading) return
        loading = true
        // The first page (showShimmer true) swaps the list for a skeleton. Later pages only show
        // the bottom loading view, so rows already loaded stay on screen.
        if (!showShimmer) {
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.skeletonRecycler.visibility = View.VISIBLE
            binding.rentalsRecycler.visibility = View.GONE
            showSkeletonList(activity, binding.skeletonRecycler, 1)
        }
        userRentalViewModel.loadPage(page)
    }

    private fun resetAndLoad() {
        rentals.clear()
        adapter = null
        hasMorePages = true
        // Clearing loading lets the fresh first-page request go out even if an earlier one has not
        // answered yet.
        loading = false
        currentPage = 1
        totalPages = 1
        // When offline, only a toast is shown and the list stays cleared.
        if (AppHelper.isNetworkAvailable(activity)) {
            loadPage(currentPage, true)
        } else {
            AppUtils.showFailureToast(
                activity,
                resources.getString(R.string.please_check_internet)
            )
        }
    }

    private fun logoutUser() {
        sessionHelper!!.logout()
        val intent = Intent(activity, SignInActivity::class.java)
        // These flags clear the existing back stack, so sign-in starts as the only screen in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        homeActivity?.finish()
    }

    private fun setupViews() {
        // Content stays hidden until showResult or onAuthFailure makes it visible.
        binding.contentView.visibility = View.GONE

        userId = PrefsHelper.getString("userId", "")
        // setHomeActivity must be called before the view is created, or this non-null assertion
        // throws.
        sessionHelper = SessionManager(homeActivity!!)

        binding.swipeRefresh.setOnRefreshListener {
            binding.contentView.visibility = View.GONE
            // The refresh spinner is dismissed at once because loadPage shows the skeleton as the
            // progress indicator.
            binding.swipeRefresh.isRefreshing = false
            resetAndLoad()
        }

        binding.swipeRefresh.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        layoutManager = LinearLayoutManager(activity)
        binding.rentalsRecycler.layoutManager = layoutManager

        binding.rentalsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int = layoutManager.childCount
                val totalItemCount: Int = layoutManager.itemCount
                val pastVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()

                // The bottom is reached when the first visible position plus the visible child
                // count equals the item count. For example, with 10 items, first visible 6 and 4
                // children, 6 + 4 == 10 triggers a load. Repeated scroll events are absorbed by
                // loadPage's loading guard.
                if (visibleItemCount + pastVisibleItem == totalItemCount && totalItemCount != 0 && currentPage <= totalPages) {
                    if (AppHelper.isNetworkAvailable(activity)) {
                        loadPage(currentPage, false)
                    } else {
                        AppUtils.showFailureToast(
                            activity,
                            resources.getString(R.string.please_check_internet)
                        )
                    }
                }
            }
        })

        try {
            homeActivity?.updateToolbarForFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setHomeActivity(homeActivity: HomeActivity?) {
        this.homeActivity = homeActivity
    }

    private fun checkBluetooth() {
        try {
            bluetoothAdapter = BLEHelpers.checkBLESupportForAdapter(activity)
            // A null adapter skips the enable prompt.
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter!!.isEnabled) {
                    // Start the Bluetooth - a new intent will call onActivityResult
                    val enableBT = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBT, 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showRentals() {
        if (adapter == null) {
            adapter = RentalListAdapter(requireContext(), rentals)
            binding.rentalsRecycler.setAdapter(adapter)
        } else {
            adapter!!.notifyDataSetChanged()
        }

        // The empty view appears only when no bookings have been collected across all pages.
        if (rentals.size > 0) {
            binding.emptyView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Clears every progress indicator, then returns whatever forceUpdateIfRequired reports for the
     * given flag.
     */
    override fun checkResultCode(flagForceUpdate: String): Int {
        dismissLoadingDialog()
        hideKeyboard()
        stopShimmerRecycler()
        return AppHelper.forceUpdateIfRequired(homeActivity!!, flagForceUpdate)
    }

    override fun showResult(commonResponseModel: BookingListResponse) {
        try {
            stopShimmerRecycler()
            dismissLoadingDialog()
            binding.contentView.visibility = View.VISIBLE
            binding.rentalsRecycler.visibility = View.VISIBLE
            binding.skeletonRecycler.visibility = View.GONE
            binding.loadingView.visibility = View.GONE

            // Page numbers from the server replace the local counters before the increment below.
            currentPage = commonResponseModel.currentPage
            totalPages = commonResponseModel.totalPages

            val pageRentals = commonResponseModel.details
            if (pageRentals != null) {
                if (pageRentals.size > 0) {
                    for (i in 0 until pageRentals.size) {
                        rentals.add(pageRentals[i])
                    }
                } else {
                    // An empty page ends paging, yet currentPage is still advanced below.
                    hasMorePages = false
                }
            } else {
                hasMorePages = false
            }

            currentPage++
            showRentals()
        } catch (e: java.lang.Exception) {
            // Exceptions are only printed, and the finally block still clears loading so a later
            // scroll can request again.
            e.printStackTrace()
        } finally {
            loading = false
        }
    }

    override fun showError(message: String) {
        // A failed page ends the request, so scrolling can ask for it again.
        loading = false
        binding.loadingView.visibility = View.GONE
        dismissLoadingDialog()
        stopShimmerRecycler()
        AppUtils.showFailureToast(homeActivity, message)
    }

    /**
     * This reply always ends the session: a toast, then logout and navigation to sign-in.
     */
    override fun showMessage(message: String) {
        AppUtils.showFailureToast(homeActivity, message)
        dismissLoadingDialog()
        logoutUser()
    }

    override fun onAuthFailure(response: String, tag: String) {
        try {
            // Reveals the content and stops the progress views, but leaves the paging state as it
            // is.
            binding.contentView.visibility = View.VISIBLE
            stopShimmerRecycler()
            dismissLoadingDialog()
            AppHelper.showShortFailureToast(activity, response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAuthSuccess(response: String, tag: String) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_rental, container, false)
        val view: View = binding.root

        userRentalViewModel = ViewModelProvider(this, ViewModelFactory(requireContext())).get(
            PagedListPresenter::class.java
        )
        // Passes this fragment to the presenter, which is also bound to the layout as its view
        // model.
        userRentalViewModel.setReference(this)
        binding.viewModel = userRentalViewModel

        // setupViews runs before resetAndLoad so the recycler has its layout manager, scroll
        // listener and session helper before the first results arrive.
        checkBluetooth()
        setupViews()
        resetAndLoad()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The shared flag is cleared before reloading, so each time it is set it causes exactly
        // one reload.
        if (AppHelper.reloadRentals) {
            AppHelper.reloadRentals = false
            resetAndLoad()
        }
    }
}

/*
 * Runs a paged hub search and shows it as two lists: one of hub locations and one of hub plans,
 * fed by a server search request. onCreateView inflates the binding, attaches the presenter and
 * sets up both lists and the scroll listener. It then loads the first page through resetAndReload
 * before wiring the search field. Each request goes out through WebServiceClient.postRequest with
 * a tag that carries the current round. Replies come back to onAuthSuccess or onAuthFailure, and
 * parseSearchResponse fills the item lists and calls updateAdapters. setHomeActivity must be
 * called before onCreateView, because setup, requests and logout use homeActivity with non-null
 * assertions.
 */
package app.bradeto

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.databinding.FragmentBuyMembershipBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.loading.LoadingFragment
import app.login.CommonResponsePresenter
import app.login.CommonResponseView
import prefs.PrefsHelper
import app.referral.ReferralListener
import common.CommonResponse
import hub.model.HubSearchPlan
import hub.model.HubSearchLocation
import com.google.gson.Gson
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.booking.bottomsheet.DialogMembershipPurchased
import hub.adapter.HubSearchAdapter
import hub.adapter.HubSearchPlanAdapter
import viewmodel.ViewModelFactory

class ReferralFragment : LoadingFragment(), AuthListener, ReferralListener,
    CommonResponseView {
    /**
     * Layout manager of rcvBradeTo, the list of hub locations.
     */
    private var bradeToLayoutManager: LinearLayoutManager? = null
    /**
     * Layout manager of rcvSearchPlan; the scroll listener reads its positions to detect the end
     * of the list.
     */
    private var resultsLayoutManager: LinearLayoutManager? = null
    /**
     * Adapter bound to primaryItems; null means the next updateAdapters builds and attaches a new
     * one.
     */
    private var primaryAdapter: HubSearchAdapter? = null
    /**
     * Adapter bound to secondaryItems, rebuilt the same way when null.
     */
    private var secondaryAdapter: HubSearchPlanAdapter? = null
    private var loading = false
    private var sessionManager: SessionManager? = null
    private var homeActivity: HomeActivity? = null
    /**
     * True while the search field holds text; it decides whether the search icon acts as search or
     * as clear.
     */
    private var hasSearchText = false
    private lateinit var binding: FragmentBuyMembershipBinding
    private lateinit var buyMemViewModel: CommonResponsePresenter
    private val searchKeyword = ""
    /**
     * Turned false by parseSearchResponse when a page brings no hub items, or no data at all;
     * requestSearchResults then sends nothing until the next reset.
     */
    private var hasMorePages = true
    /**
     * Taken from the server reply; the scroll listener stops asking once currentPage exceeds it.
     */
    private var totalPages = 1
    /**
     * Holds the next page to request, not the last one shown: if the server reports page 2,
     * parseSearchResponse leaves this at 3.
     */
    private var currentPage = 1
    /**
     * Read from preferences in setupRecyclerViews, with an empty string if nothing is stored.
     */
    private var userId = ""
    /**
     * Base of the request tag; round 3, for example, sends and expects "TAG_HUB_SEARCH3".
     */
    private val searchTag = "TAG_HUB_SEARCH"
    // Counts the resets; a reply of an earlier one is stale and is dropped.
    private var searchRound = 0
    /**
     * Replaced whenever a page carries a non-empty items list, so it shows only the latest such
     * page.
     */
    private val primaryItems: MutableList<HubSearchLocation> = ArrayList()
    /**
     * Appended to with each page's hub items, so it grows across pages until a reset clears it.
     */
    private val secondaryItems: MutableList<HubSearchPlan> = ArrayList()
    /**
     * At most one request is in flight. loading is cleared in onAuthSuccess, onAuthFailure and
     * resetAndReload, and hasMorePages turns false after a page with no hub items.
     */
    private fun requestSearchResults(pageNo: Int, showSkeleton: Boolean) {
        if (!hasMorePages) return
        if (loading) return

        loading = true
        // A first-page load shows skeleton rows instead, so the progress bar appears only for
        // later pages.
        if (!showSkeleton) binding.progressBar.visibility = View.VISIBLE

        val params = HashMap<String, String>()
        params["user_id"] = "" + userId
        // Trims every character up to and including the space character from both ends of the
        // typed text.
        params["search_keyword"] = binding.etSearch.text.toString().trim { it <= ' ' }
        params["page_no"] = "" + pageNo
        params["distance_unit"] = "0"
        params["latitude"] = "" + AppHelper.lastLatitude
        params["longitude"] = "" + AppHelper.lastLongitude

        if (showSkeleton) showSkeletonList(homeActivity, binding.rcvBradeTo, 2)

        // The reply arrives later through onAuthSuccess or onAuthFailure, which this fragment
        // implements as the listener.
        WebServiceClient.postRequest(homeActivity, ApiUrls.hubSearchUrl, params, searchTag + searchRound, this)
    }

    /**
     * The adapters are nulled so that updateAdapters builds new ones bound to the cleared lists.
     * loading is reset so the first-page request is not dropped, and a new round begins so that
     * the replies of requests still in flight are dropped.
     */
    private fun resetAndReload() {
        searchRound++
        binding.layoutNoData.visibility = View.GONE
        primaryItems.clear()
        secondaryItems.clear()
        primaryAdapter = null
        secondaryAdapter = null
        hasMorePages = true
        loading = false
        totalPages = 1
        currentPage = 1

        // Offline, nothing is sent and the lists stay empty; loading is already false, so a later
        // refresh or Enter can try again.
        if (AppHelper.isNetworkAvailable(homeActivity)) {
            requestSearchResults(currentPage, true)
        } else {
            AppUtils.showFailureToast(
                homeActivity, resources.getString(R.string.please_check_internet)
            )
        }
    }

    /**
     * Ends the session, opens the sign-in screen as a new task with the old back stack cleared,
     * and finishes the home activity. parseSearchResponse calls it when the server reports the
     * account as inactive.
     */
    private fun logoutAndRedirect() {
        sessionManager!!.logout()
        val i = Intent(homeActivity, SignInActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        homeActivity!!.finish()
    }

    private fun setupRecyclerViews() {
        // From here on, homeActivity must already be set, or these assertions throw.
        homeActivity!!.setReferralListener(this)
        userId = PrefsHelper.getString("userId", "")
        sessionManager = SessionManager(homeActivity)

        bradeToLayoutManager = LinearLayoutManager(activity)
        resultsLayoutManager = LinearLayoutManager(activity)

        binding.rcvBradeTo.setLayoutManager(bradeToLayoutManager)
        binding.rcvSearchPlan.setLayoutManager(resultsLayoutManager)

        // Pull to refresh
        binding.swipeRefresh.setOnRefreshListener {
            // The refresh spinner is hidden at once; the reset shows its own skeleton rows.
            binding.swipeRefresh.setRefreshing(false)
            resetAndReload()
        }
        binding.swipeRefresh.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        setupSearchClear()
    }

    private fun setupScrollPaging() {
        binding.rcvSearchPlan.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPos = resultsLayoutManager!!.findFirstVisibleItemPosition()
                val itemCount = resultsLayoutManager!!.itemCount
                val visibleCount = resultsLayoutManager!!.childCount

                Log.e("rcv_scroll_", "" + firstPos + " : " + itemCount + " : " + visibleCount)

                // True once the last item is on screen. For example, with 10 items, the first
                // visible at 6 and 4 visible, 6 + 4 = 10, so the next page is requested.
                if ((visibleCount + firstPos == itemCount) && itemCount != 0) {
                    println("current page 1=============>$currentPage")
                    println("total page 1=============>$totalPages")
                    // With totalPages 3, the page after page 3 makes currentPage 4, so scrolling
                    // stops asking. Repeated scroll events during a load send nothing, because
                    // requestSearchResults returns while loading is true.
                    if (currentPage <= totalPages) {
                        println("current page 2=============>$currentPage")
                        if (AppHelper.isNetworkAvailable(activity)) {
                            requestSearchResults(currentPage, false)
                        } else {
                            AppUtils.showFailureToast(
                                activity,
                                resources.getString(R.string.please_check_internet)
                            )
                        }
                    }
                }
            }
        })
    }

    private fun setupSearchClear() {
        // One icon serves as both search and clear. hasSearchText, kept by onTextChanged, decides
        // which it is. Emptying the text reloads once, through the text watcher.
        binding.ivSearch.setOnClickListener { v: View? ->
            if (hasSearchText) {
                binding.layoutHub.visibility = View.GONE
                binding.layoutPlan.visibility = View.GONE
                binding.layoutNoData.visibility = View.GONE
                hideKeyboard()
            }
            binding.etSearch.setText("")
        }
    }

    /**
     * Typing alone never searches. Enter or D-pad centre searches the current text, and an emptied
     * field reloads the unfiltered list.
     */
    fun setupSearchWatcher() {
        binding.etSearch.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                // Only the key-down half of the press acts, so one press resets and reloads once;
                // returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    binding.layoutHub.visibility = View.GONE
                    binding.layoutPlan.visibility = View.GONE
                    binding.layoutNoData.visibility = View.GONE
                    hideKeyboard()
                    resetAndReload()
                    return@setOnKeyListener true
                }
            }
            false
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    hasSearchText = true
                    binding.ivSearch.setImageResource(R.mipmap.ic_search_close)
                } else {
                    hasSearchText = false
                    binding.ivSearch.setImageResource(R.mipmap.ic_search)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Non-empty edits do nothing here; a reload happens only when the field becomes
                // empty, whether by deleting text or by the clear icon.
                if (s.toString().length < 1) {
                    binding.layoutHub.visibility = View.GONE
                    binding.layoutPlan.visibility = View.GONE
                    binding.layoutNoData.visibility = View.GONE
                    resetAndReload()
                }
            }
        })
    }

    /**
     * Shows the membership-purchased sheet on the home activity, which must be set.
     */
    fun showMembershipDialog() {
        val membershipPurchasedSheet = DialogMembershipPurchased(
            homeActivity!!
        )
        membershipPurchasedSheet.show()
    }

    override fun showMessage(message: String?) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(requireActivity(), message.toString())
    }

    fun setHomeActivity(h: HomeActivity?) {
        homeActivity = h
    }

    /**
     * Hands the server's update value to AppHelper.forceUpdateIfRequired and returns its result;
     * parseSearchResponse treats 1 the same way, as a reason to stop.
     */
    override fun handleStatus(updateRes: String): Int {
        dismissLoadingDialog()
        return AppHelper.forceUpdateIfRequired(
            requireActivity(),
            updateRes
        )
    }

    /**
     * Only the current round's replies are handled. The finally block clears loading even when
     * parsing throws, so paging can resume.
     */
    override fun onAuthSuccess(response: String, tag: String) {
        if (tag == searchTag + searchRound) {
            try {
                dismissLoadingDialog()

                //parse server response
                parseSearchResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                loading = false
            }
        }
    }

    override fun onAuthFailure(response: String, tag: String) {
        try {
            // A failed page ends the request, so paging can try it again.
            loading = false
            binding.progressBar.visibility = View.GONE
            dismissLoadingDialog()
            // Ends the skeleton rows shown for a first-page request.
            stopShimmer()
            AppHelper.showShortFailureToast(activity, response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: setupRecyclerViews sets userId and sessionManager before resetAndReload
     * builds the first request. The text watcher is attached only after that first load, so it
     * does not start a second one.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_buy_memership,
            container,
            false
        )
        val v = binding.root
        // The presenter keeps this fragment as its view and is exposed to the layout through the
        // binding variable.
        buyMemViewModel =
            ViewModelProvider(this, ViewModelFactory(requireContext())).get(
                CommonResponsePresenter::class.java
            )
        buyMemViewModel.setReference(this)
        binding.setBuyMemViewModel(buyMemViewModel)

        //setup recyclerview
        setupRecyclerViews()
        //setup scroll pagination
        setupScrollPaging()
        //fetch search results
        resetAndReload()
        //setup search watcher
        setupSearchWatcher()

        try {
            homeActivity?.updateToolbarForFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return v
    }

    override fun onResume() {
        super.onResume()

        // AppHelper.reloadHubSearch is a shared flag. Clearing it before the reload means each
        // setting of it causes one reload here.
        if (AppHelper.reloadHubSearch) {
            AppHelper.reloadHubSearch = false
            resetAndReload()
        }
    }

    override fun onCommonResponse(commonResponseModel: CommonResponse) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemSelected(s: String?) {
    }

    /**
     * Checks run in order: a forced update stops everything, an inactive account logs out, and an
     * unsuccessful reply shows its message. Only a reply that passes all three changes the paging
     * state and the lists.
     */
    private fun parseSearchResponse(response: String?) {
        binding.progressBar.visibility = View.GONE
        val commonResponse = Gson().fromJson(response, CommonResponse::class.java)
        val status = AppHelper.forceUpdateIfRequired(
            activity, commonResponse.forceToUpdate
        )
        if (status == 1) {
            return
        }
        if (!commonResponse.isActive) {
            AppHelper.showShortFailureToast(activity, commonResponse.message)
            logoutAndRedirect()
            return
        }
        if (!commonResponse.isSuccess) {
            AppHelper.showShortFailureToast(activity, commonResponse.message)
            return
        }

        try {
            // A page number that is not numeric falls back to 1, so the next request asks for page
            // 2.
            currentPage = commonResponse.pageNo!!.toInt()
        } catch (e: NumberFormatException) {
            currentPage = 1
            e.printStackTrace()
        }
        totalPages = commonResponse.totalPages

        val searchDataMain = commonResponse.data

        // An empty or missing items list leaves the previous locations in place.
        if (searchDataMain != null && !searchDataMain.items!!
                .isEmpty()) {
            primaryItems.clear()
            for (i in searchDataMain.items!!.indices) {
                primaryItems.add(searchDataMain.items!![i])
            }
        }

        // A missing data block or an empty hub list hides the plan group and ends paging.
        if (searchDataMain != null && !searchDataMain.hubItems!!
                .isEmpty()) {
            binding.layoutPlan.visibility = View.VISIBLE
            for (i in searchDataMain.hubItems!!.indices) {
                secondaryItems.add(searchDataMain.hubItems!![i])
            }
        } else {
            binding.layoutPlan.visibility = View.GONE
            hasMorePages = false
        }
        currentPage++
        updateAdapters()
    }

    /**
     * The first call after a reset builds adapters over the shared lists; later calls only refresh
     * them, because the lists are changed in place.
     */
    private fun updateAdapters() {
        if (primaryAdapter == null) {
            primaryAdapter = HubSearchAdapter(
                requireContext(), primaryItems,
                this@ReferralFragment
            )
            binding.rcvBradeTo.setAdapter(primaryAdapter)
        } else {
            primaryAdapter!!.notifyDataSetChanged()
        }

        if (secondaryAdapter == null) {
            secondaryAdapter = HubSearchPlanAdapter(
                requireContext(), secondaryItems,
                this@ReferralFragment
            )
            binding.rcvSearchPlan.setAdapter(secondaryAdapter)
        } else {
            secondaryAdapter!!.notifyDataSetChanged()
        }

        // Show/hide groups based on search
        if (searchKeyword != "") {
            binding.layoutHub.visibility = View.GONE
            binding.layoutPlan.visibility = View.GONE
            if (primaryItems.size > 0 || secondaryItems.size > 0) {
                binding.layoutNoData.visibility = View.GONE
            } else {
                binding.layoutNoData.visibility = View.VISIBLE
            }
        } else {
            // The location group takes precedence: the plan group is made visible here only when
            // there are no location items. Earlier pages or parseSearchResponse may have set these
            // views already.
            if (primaryItems.size > 0) {
                binding.layoutHub.visibility = View.VISIBLE
            } else if (secondaryItems.size > 0) {
                binding.layoutPlan.visibility = View.VISIBLE
            }
            // The no-data view shows only when both lists are empty after the reply.
            if (primaryItems.size > 0 || secondaryItems.size > 0) {
                binding.layoutNoData.visibility = View.GONE
            } else {
                binding.layoutNoData.visibility = View.VISIBLE
            }
        }
    }

}

/*
 * Lists the membership plans offered by one partner and drives the steps needed before one can be
 * bought. Plans load on creation and on pull-to-refresh. Choosing a plan calls selectPlan, which
 * may first create a customer id and then fetch a payment token, each as a separate server
 * request, before BuyNowSelectCardToBuyActivity opens. Every reply arrives in onAuthSuccess or
 * onAuthFailure and is routed by its tag, while the fields for plan, partner and location carry
 * the choice across those asynchronous steps. The customer id and the payment token are cached in
 * PrefsHelper, so later purchases skip requests already done.
 */
package com.priratix.membership.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.priratix.R
import com.priratix.authentication.login.view.activity.SignInActivity
import app.api.ApiTags
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import app.databinding.ActivityPlanListBinding
import app.lock.AppHelper
import app.lock.SessionManager
import hub.adapter.PlanAdapter
import membership.Plan
import membership.PlanListResponse
import json.JsonParser
import model.ApiResponse
import prefs.PrefsHelper

class PlanListActivity : BaseLoadingActivity(), AuthListener {
    private lateinit var binding: ActivityPlanListBinding
    private var layoutManager: LinearLayoutManager? = null
    private var plans: ArrayList<Plan>? = ArrayList()
    /**
     * Set by startPurchase and read by openBuyNowActivity as the planId extra.
     */
    private var selectedPlanId: String = ""

    private val customerTag = "CREATE_CUSTOMER_ID_TAG"
    private val planTag = "TAG_MEM_PLAN"
    private var logoutHelper: SessionManager? = null
    private var partnerId = ""
    /**
     * Holds the chosen plan while a customer id is being created, so handleCustomerResponse can
     * resume the purchase for it.
     */
    private var passedPlanId = ""
    private var planName = ""
    private var location: String = ""

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_plan_list)
        init()
    }

    private fun init() {
        layoutManager = LinearLayoutManager(this)
        logoutHelper = SessionManager(this)
        binding.rcvPlanList.layoutManager = layoutManager
        // Without this extra, partnerId stays empty and is still sent with the plan request.
        if (intent.hasExtra("partnerID")) {
            partnerId = intent.getStringExtra("partnerID").toString()
        }
        if (intent.hasExtra("location")) {
            location = intent.getStringExtra("location").toString()
            // The title shows the location only when one was passed; otherwise the layout's own
            // title stays.
            binding.topBar.titleText.text = location
        }
        // Plans load here only, not in onResume, so coming back to this screen does not reload
        // them.
        checkNetworkAndLoad()
        binding.swipeRefreshLayout.setOnRefreshListener { onRefreshAction() }
        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        binding.topBar.backText.setOnClickListener { onBackClickAction(it) }
    }

    /**
     * Worked path with nothing cached: selectPlan("p1", "Gold") runs createCustomer. Its reply
     * stores customer_id and calls startPurchase("p1"). The empty token then triggers
     * fetchPaymentToken, whose reply stores the token and opens the buy screen with planId p1.
     * Once both values are stored, the next call goes straight to openBuyNowActivity.
     */
    fun selectPlan(passPlanID: String, planName: String) {
        passedPlanId = passPlanID
        this.planName = planName
        val customerId = PrefsHelper.getString("customer_id", "")
        // A customer id is needed before a plan can be bought
        if (customerId.equals("")) createCustomer() else startPurchase(passPlanID)
    }

    private fun createCustomer() {
        // The dialog stays up until onAuthSuccess or onAuthFailure dismisses it for customerTag.
        showLoadingDialog(this)
        val loginUserId = PrefsHelper.getString("userId", "")
        val params: MutableMap<String, String> = HashMap()
        params["user_id"] = "" + loginUserId
        WebServiceClient.postRequest(
            this@PlanListActivity,
            ApiUrls.createCustomerUrl,
            params,
            customerTag,
            this@PlanListActivity
        )
    }

    // Uses the stored payment token if there is one, otherwise fetches it first
    private fun startPurchase(planId: String) {
        selectedPlanId = planId
        val token = PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "")
        if (token.isNotEmpty()) openBuyNowActivity()
        else fetchPaymentToken()
    }

    private fun fetchPaymentToken() {
        try {
            // A failure to read the version name is only printed; the token request is still sent.
            AppHelper.versionName = AppHelper.getAppVersionName(this@PlanListActivity)
        } catch (pe: java.lang.Exception) {
            pe.printStackTrace()
        }
        showLoadingDialog(this@PlanListActivity)
        WebServiceClient.getRequest(
            this,
            ApiUrls.createClientTokenUrl,
            ApiTags.paymentTokenApi,
            this
        )
    }

    private fun checkNetworkAndLoad() {
        if (AppHelper.isNetworkAvailable(this)) {
            fetchPlans()
        } else {
            AppHelper.showShortFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    private fun fetchPlans() {
        showRecyclerSkeleton(this, binding.rcvPlanList, 2)
        try {
            val params: MutableMap<String, String> = HashMap()
            // The "" + prefix turns the stored values into plain strings for the parameter map.
            params["user_id"] = "" + PrefsHelper.getString("userId", "")
            params["partner_id"] = "" + partnerId
            if (applicationContext != null)
                WebServiceClient.postRequest(
                    this@PlanListActivity,
                    ApiUrls.partnerPlanListUrl,
                    params,
                    planTag,
                    this@PlanListActivity
                )
        } catch (pe: java.lang.Exception) {
            pe.printStackTrace()
        }
    }

    /**
     * Ends the session and restarts the task at the sign-in screen; called whenever a reply
     * reports an inactive account.
     */
    private fun logout() {
        logoutHelper!!.logout()
        startActivity(
            Intent(
                this@PlanListActivity,
                SignInActivity::class.java
            ).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
            ).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
        finish()
    }

    private fun onRefreshAction() {
        binding.swipeRefreshLayout.isRefreshing = false
        checkNetworkAndLoad()
    }

    private fun onBackClickAction(view: View) {
        onBackPressed()
    }

    /**
     * Passes everything the buy screen needs, and this screen stays on the back stack beneath it.
     */
    private fun openBuyNowActivity() {
        val intent = Intent(this, BuyNowSelectCardToBuyActivity::class.java)
        intent.putExtra("partnerID", partnerId)
        intent.putExtra("planId", selectedPlanId)
        intent.putExtra("planName", planName)
        intent.putExtra("location", location)
        startActivity(intent)
    }

    /**
     * Uses the same check order as the other replies: forced update, inactive account, then flag.
     * The old list is cleared only after these pass, so a rejected reply leaves the shown plans in
     * place.
     */
    private fun parsePlans(result: String) {
        val jsonParser = JsonParser()
        val planListResponse = jsonParser.fromJson(
            result,
            PlanListResponse::class.java
        )
        if (AppHelper.forceUpdateIfRequired(this,planListResponse.forceToUpdate) == 1) return
            if (!planListResponse.isActive) {
                AppHelper.showShortFailureToast(this,planListResponse.message)
                logout()
                return
            }
        if (!planListResponse.flag!!) {
            AppHelper.showShortFailureToast(this,planListResponse.message)
            return
        }
        plans?.clear()
        plans = planListResponse.planList
        showPlans()
    }

    /**
     * An empty list shows the no-record text instead of the recycler.
     */
    private fun showPlans() {
        val adapter =
            PlanAdapter(this, plans!! )
        binding.rcvPlanList.adapter = adapter
        if (plans!!.size > 0) {
            binding.rcvPlanList.visibility = View.VISIBLE
            binding.noRecordText.visibility = View.GONE
        } else {
            binding.rcvPlanList.visibility = View.GONE
            binding.noRecordText.visibility = View.VISIBLE
        }
    }

    /**
     * Routes each reply by its tag. Plan and customer replies are parsed inside try blocks that
     * print any exception, while the payment-token reply is parsed directly.
     */
    override fun onAuthSuccess(responce: String, TAG: String) {
        if (TAG.equals(planTag)) {
            try {
                dismissLoadingDialogForActivity(this)
                parsePlans(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG.equals(customerTag)) {
            try {
                dismissLoadingDialogForActivity(this)
                handleCustomerResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG.equals(ApiTags.paymentTokenApi)) {
            dismissLoadingDialog()
            // The token is stored only when the account is active, the call succeeded and the
            // token is non-empty. Storing it lets later startPurchase calls skip this request.
            val result = JsonParser().fromJson(
                responce,
                ApiResponse::class.java
            )
            if (!result.isActive) {
                AppHelper.showShortFailureToast(this, result.message)
                logout()
                return
            }
            if (!result.isSuccess || result.token.isNullOrEmpty()) {
                AppHelper.showShortFailureToast(this, result.message)
                return
            }
            PrefsHelper.putString("LOGIN_USER_PAYMENT_TOKEN", result.token)
            openBuyNowActivity()
        }
    }

    /**
     * Uses the same gate as parsePlans but tests isSuccess instead of flag. On success the new
     * customer id is cached and the purchase resumes with the plan saved in passedPlanId.
     */
    private fun handleCustomerResponse(result: String) {
        val jsonParser = JsonParser()
        val membershipResponse =
            jsonParser.fromJson(result, ApiResponse::class.java)
        if (AppHelper.forceUpdateIfRequired(this,membershipResponse.forceToUpdate) == 1) return
            if (!membershipResponse.isActive) {
                AppHelper.showShortFailureToast(this,membershipResponse.message)
                logout()
                return
            }
        if (!membershipResponse.isSuccess) {
            AppHelper.showShortFailureToast(this,membershipResponse.message)
            return
        }
        PrefsHelper.putString("customer_id", "" + membershipResponse.customerId)
        startPurchase(passedPlanId)
    }

    /**
     * For any failed request the loading dialog closes and the failure text is shown. No cached
     * value changes, so the user can retry by selecting the plan again.
     */
    override fun onAuthFailure(response: String, TAG: String) {
        try {
            dismissLoadingDialogForActivity(this)
            AppHelper.showShortFailureToast(this,response)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Shows the signed-in user's purchased memberships in a list. The list reloads from the server
 * each time the screen resumes and on pull-to-refresh. Each load shows a skeleton and sends a GET
 * tagged membershipTag. The reply arrives in onAuthSuccess or onAuthFailure, which hide the
 * skeleton, and parseMemberships then fills the list, shows an error toast, or signs the user out.
 * The fromPlanPurchase extra decides whether back navigation returns normally or restarts the home
 * screen.
 */
package com.priratix.membership.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import app.databinding.MembershipListBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import hub.adapter.PurchasedPlanAdapter
import membership.Membership
import membership.MembershipListResponse
import json.JsonParser
import prefs.PrefsHelper

class MyMemberShipActivity : BaseLoadingActivity(), AuthListener {
    private var membershipTag = "TAG_MY_MEMBERSHIP"
    private lateinit var binding: MembershipListBinding
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: PurchasedPlanAdapter? = null
    /**
     * Replaced by the server's list on each successful parse.
     */
    private var memberships: ArrayList<Membership>? = ArrayList()
    private var homeActivity: HomeActivity = HomeActivity()
    /**
     * Empty unless the launching intent carried a fromPlanPurchase extra; any non-empty value
     * switches onBackPressed to the home-restart path.
     */
    private var fromPlanPurchase: String = ""

    override fun onBackPressed() {
        if(fromPlanPurchase.equals("")){
            super.onBackPressed()
        }else{
            // Opened right after a plan purchase: go back to a fresh home screen
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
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
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_membership)
        init()
    }

    private fun init() {
        if (intent.hasExtra("fromPlanPurchase")) {
            fromPlanPurchase = intent.getStringExtra("fromPlanPurchase").toString()
        }
        binding.titleText.text = resources.getString(R.string.string_profile_my_mebership)
        logoutHelper = SessionManager(this)
        layoutManager = LinearLayoutManager(this)
        binding.membershipRecycler.layoutManager = layoutManager
        binding.swipeRefreshLayout.setOnRefreshListener { onRefreshAction() }
        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        binding.backText.setOnClickListener { onBackClickAction(it) }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the list whenever the user comes back to
        // this screen, including the first show right after onCreate.
        checkNetworkAndLoad()
    }

    private fun checkNetworkAndLoad() {
        if (AppHelper.isNetworkAvailable(this)) {
            fetchMemberships()
        }
        else {
            AppUtils.showFailureToast(
                this,
                getString(R.string.please_check_internet)
            )
        }
    }

    private fun fetchMemberships() {
        // Two placeholder rows stand in for the list until a response arrives and hideSkeleton
        // runs.
        showRecyclerSkeleton(this, binding.membershipRecycler, 2)
        val loginUserId =
            PrefsHelper.getString("userId", "")
        // The user id is appended directly to the URL, and the reply is matched back to this call
        // by membershipTag.
        WebServiceClient.getRequest(
            this@MyMemberShipActivity,
            ApiUrls.myMembershipListUrl + loginUserId,
            membershipTag,
            this@MyMemberShipActivity
        )
    }

    private var logoutHelper: SessionManager? = null

    /**
     * Clears the session and makes the sign-in screen the only activity in a new task, so back
     * cannot return here.
     */
    private fun logout() {
        logoutHelper!!.logout()
        startActivity(
            Intent(
                this@MyMemberShipActivity,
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
        // The swipe spinner stops at once; the skeleton shown by fetchMemberships signals loading
        // instead.
        binding.swipeRefreshLayout.isRefreshing = false
        checkNetworkAndLoad()
    }



    private fun onBackClickAction(view: View) {
        onBackPressed()
    }

    /**
     * Checks run in a fixed order: a forced update stops everything when the helper returns 1, an
     * inactive account signs out, and a false flag only shows the server message. Only then is the
     * list replaced. A null flag throws, which onAuthSuccess catches and prints.
     */
    private fun parseMemberships(result: String) {
        memberships?.clear()
        val jsonParser = JsonParser()
        val membershipListResponse =
            jsonParser.fromJson(result, MembershipListResponse::class.java)
        if (AppHelper.forceUpdateIfRequired(this,membershipListResponse.forceToUpdate) == 1) return
            if (!membershipListResponse.isActive) {
                AppHelper.showShortFailureToast(this,membershipListResponse.message)
                logout()
                return
            }
        if (!membershipListResponse.flag!!) {
            AppHelper.showShortFailureToast(this,membershipListResponse.message)
            return
        }
        memberships = membershipListResponse.membershipList
        showMemberships()
    }

    private fun showMemberships() {
        // A new adapter is built on every load; an empty list hides the recycler and shows the
        // no-record text instead.
        adapter = PurchasedPlanAdapter(this, memberships!!)
        binding.membershipRecycler.adapter = adapter

        if (memberships!!.size > 0) {
            binding.membershipRecycler.visibility = View.VISIBLE
            binding.noRecordText.visibility = View.GONE
        } else {
            binding.membershipRecycler.visibility = View.GONE
            binding.noRecordText.visibility = View.VISIBLE
        }
    }

    /**
     * Replies with any other tag are ignored. Exceptions while parsing are printed, and the screen
     * keeps whatever it already showed.
     */
    override fun onAuthSuccess(responce: String, TAG: String) {
        if (TAG.equals(membershipTag)) {
            try {
                hideSkeleton()
                parseMemberships(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs for any failed request: the skeleton is removed and the failure text is shown as a
     * toast.
     */
    override fun onAuthFailure(response: String, tag: String) {
        hideSkeleton()
        AppHelper.showShortFailureToast(this, response)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

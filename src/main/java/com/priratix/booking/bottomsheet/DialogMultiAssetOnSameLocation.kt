/*
 * Shows every BikeData item at one location in a full-screen horizontal list, with previous and
 * next text buttons that page through it one item at a time. The constructor sets up the window,
 * and onCreate must inflate and bind the views before setupRecyclerView runs, because every later
 * step uses the bound views with !!. The button handlers move currentPosition and call
 * updateNavigationColors, which greys out whichever arrow has nothing left in its direction. A
 * scroll listener sets the same colours again from the completely visible positions, so the arrows
 * stay correct after manual swiping.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import list.ClusterBikeAdapter
import app.rental.ui.HomeMapFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.priratix.R
import rental.model.BikeData

class DialogMultiAssetOnSameLocation internal constructor(var activity: Activity, modelClusterBikeListTemp: ArrayList<BikeData?>, mainSearchLocationHubBikeFragment: HomeMapFragment) :
    Dialog(
        activity, R.style.MyDialogTheme
    ) {
    @BindView(R.id.rcvAssetList)
    @JvmField
    var rcvAssetList: androidx.recyclerview.widget.RecyclerView? = null

    @BindView(R.id.imgCloseDialog)
    @JvmField
    var imgCloseDialog: ImageView? = null

    @BindView(R.id.tvPrevious)
    @JvmField
    var tvPrevious: TextView? = null

    @BindView(R.id.tvNext)
    @JvmField
    var tvNext: TextView? = null
    /**
     * Index the arrow buttons last scrolled to. It starts at 0 and is not changed by manual
     * swiping, which only recolours the arrows through the scroll listener.
     */
    private var currentPosition = 0

    private var searchFragment: HomeMapFragment = mainSearchLocationHubBikeFragment
    var layoutManager: LinearLayoutManager? = null
    /**
     * Replaced in init by the constructor's list. The end-of-list checks compare positions against
     * its size.
     */
    var clusterBikeList: ArrayList<BikeData?> = ArrayList()

    init {
        clusterBikeList = modelClusterBikeListTemp
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.gravity = Gravity.CENTER
        window!!.attributes = wmlp
        // No title bar is requested here in the constructor, before onCreate calls setContentView.
        // Android rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touches do not close the dialog, so the close icon is the only
        // way to dismiss it.
        setCancelable(false)
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rcvAssetList!!.layoutManager = layoutManager
        val clusterBikeAdapter = ClusterBikeAdapter(
            activity, clusterBikeList, searchFragment,
            this@DialogMultiAssetOnSameLocation
        )
        rcvAssetList!!.adapter = clusterBikeAdapter
        // Sets the first colours while currentPosition is still 0, so previous starts grey.
        updateNavigationColors()
        // Grey out the arrows once the first or last item is reached by scrolling
        rcvAssetList!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully on
                // screen. Then the check fails and the arrow stays black.
                if (layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0) {
                    tvPrevious!!.setTextColor(
                        activity.resources.getColor(R.color.drawer_divide)
                    )
                } else {
                    tvPrevious!!.setTextColor(
                        activity.resources.getColor(R.color.color_black)
                    )
                }

                // For example, with 5 items, once item 4 is fully visible, 4 == 5 - 1 and next
                // turns grey.
                if (layoutManager!!.findLastCompletelyVisibleItemPosition() == clusterBikeList.size - 1) {
                    tvNext!!.setTextColor(
                        activity.resources.getColor(R.color.drawer_divide)
                    )
                } else {
                    tvNext!!.setTextColor(
                        activity.resources.getColor(R.color.color_black)
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * The three branches set both arrows from currentPosition. The single-item check runs last and
     * overrides them, so with one item both arrows end grey even though the first branch greyed
     * only previous.
     */
    fun updateNavigationColors() {
            // Check if it's the first item
            if (currentPosition < 1) {
                tvPrevious!!.setTextColor(activity.resources.getColor(R.color.drawer_divide))
                tvNext!!.setTextColor(activity.resources.getColor(R.color.color_black))
            }
            // Check if it's the last item
            else if (currentPosition >= rcvAssetList!!.adapter!!.itemCount - 1) {
                tvPrevious!!.setTextColor(activity.resources.getColor(R.color.color_black))
                tvNext!!.setTextColor(activity.resources.getColor(R.color.drawer_divide))
            }
            // It's a middle item
        else {
                tvPrevious!!.setTextColor(activity.resources.getColor(R.color.color_black))
                tvNext!!.setTextColor(activity.resources.getColor(R.color.color_black))
            }
        // A single item leaves nothing to page to in either direction
        if(clusterBikeList.size == 1){
            tvPrevious!!.setTextColor(activity.resources.getColor(R.color.drawer_divide))
            tvNext!!.setTextColor(activity.resources.getColor(R.color.drawer_divide))
        }
    }


    @OnClick(R.id.imgCloseDialog)
    fun onCloseDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_multi_asset_on_same_location)
        ButterKnife.bind(this)
        setupRecyclerView()
    }

    @OnClick(R.id.tvNext)
    fun onNextToList() {
        // For example, if items 0 and 1 are visible, the last visible is 1, so the list scrolls to
        // 2 and currentPosition becomes 2.
        currentPosition = layoutManager!!.findLastVisibleItemPosition()+1
        rcvAssetList!!.smoothScrollToPosition(layoutManager!!.findLastVisibleItemPosition()+1)
        updateNavigationColors()
    }

    @OnClick(R.id.tvPrevious)
    fun onPrevioisToList() {
        // When findFirstVisibleItemPosition() is not above 0, the list scrolls to 0 and
        // currentPosition goes to 0 with it.
        if (layoutManager!!.findFirstVisibleItemPosition() > 0) {
            // For example, if the first visible item is 3, both the scroll target and
            // currentPosition become 2.
            currentPosition = layoutManager!!.findFirstVisibleItemPosition()-1
            rcvAssetList!!.smoothScrollToPosition(layoutManager!!.findFirstVisibleItemPosition()-1)
        } else {
            currentPosition = 0
            rcvAssetList!!.smoothScrollToPosition(0)
        }
        updateNavigationColors()
    }
}

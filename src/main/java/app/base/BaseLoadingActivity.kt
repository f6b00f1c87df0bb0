/*
 * Gives subclass activities shared helpers for short-lived feedback: one reusable progress dialog,
 * a shimmering skeleton placeholder over a RecyclerView, soft-keyboard hiding and a zoom-out
 * animation. The dialog and the skeleton each live in a single field, so callers pair
 * showLoadingDialog with a dismiss method and showRecyclerSkeleton with hideSkeleton. Dismissing
 * clears the dialog field, so the next show builds a fresh dialog.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.SkeletonAdapter
import app.lock.CustomProgressDialog
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.priratix.R

open class BaseLoadingActivity : AppCompatActivity() {
    /**
     * Set by showLoadingDialog and reset to null by either dismiss method, even when dismissing
     * throws.
     */
    private var loadingDialog: CustomProgressDialog? = null
    /**
     * Last screen built by showRecyclerSkeleton; hideSkeleton hides it but keeps the reference.
     */
    private var skeletonScreen: SkeletonScreen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun onInitViews() {}

    /**
     * The input method service comes from the given context, but the focused view is looked up on
     * this activity. The keyboard is hidden only when this activity has a focused view with a
     * window token. A null context does nothing.
     */
    fun hideKeyboard(context: Context?) {
        if (context != null) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                try {
                    val currentFocus = getCurrentFocus()
                    if (currentFocus != null && currentFocus.getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(
                            getCurrentFocus()!!.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reuses a held dialog if there is one. Otherwise it builds one only for a non-null activity
     * that is not finishing, so with no held dialog a null or finishing activity shows nothing.
     * Exceptions from building or showing are printed, not rethrown.
     */
    protected fun showLoadingDialog(activity: Activity?) {
        try {
            if (loadingDialog != null) {
                loadingDialog!!.show()
            } else {
                if (activity != null && !activity.isFinishing) {
                    loadingDialog = CustomProgressDialog(activity)
                    loadingDialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nulling the field in finally makes the next showLoadingDialog build a new dialog even if
     * dismiss threw.
     */
    protected fun dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        } catch (ignored: Exception) {
        } finally {
            loadingDialog = null
        }
    }

    protected fun dismissLoadingDialogForActivity(activity: Activity?) {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        } catch (ignored: Exception) {
        } finally {
            loadingDialog = null
        }
    }

    protected fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    /*----------------------------SKELETON ANIMATION HANDLING------------------*/
    protected fun showRecyclerSkeleton(activity: Activity?, recyclerView: RecyclerView, skeletonType: Int) {
        // Type 1 and the default use the payment-list row. Type 2 swaps in item_purchased_mem_list
        // but keeps 5 rows. Any other type, e.g. 0, draws 10 payment-list rows.
        var layout = R.layout.item_skeleton_payment_list
        var count = 5
        val angle = 15
        when (skeletonType) {
            1 -> {
                layout = R.layout.item_skeleton_payment_list
                count = 5
            }
            2 -> {
                layout = R.layout.item_purchased_mem_list
            }
            else -> {
                count = 10
            }
        }
        val recyclerViewAdapter = SkeletonAdapter()
        // Replaces any layout manager already on the list, so the skeleton rows stack top to
        // bottom.
        recyclerView.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The screen is stored so hideSkeleton can remove the placeholder. Calling this again
        // replaces the stored screen.
        skeletonScreen = Skeleton.bind(recyclerView)
            .adapter(recyclerViewAdapter)
            .shimmer(true)
            .angle(angle)
            .frozen(false)
            .duration(1200)
            .count(count)
            .color(R.color.transperent_white)
            .load(layout)
            .show()
    }

    /*----------------------------ANIMATIONS HANDLING-------------------------------------*/

    fun animateButtonZoomOut(activity: Activity?, button: AppCompatButton) {

        try {
            // Only a missing animation resource is caught. All three animate methods load the same
            // zoom-out resource.
            val animation = AnimationUtils.loadAnimation(activity, R.anim.button_zoom_out_animation)
            button.startAnimation(animation)
        } catch (exception: Resources.NotFoundException) {
            exception.printStackTrace()
        }

    }

    fun animateLayoutZoomOut(activity: Activity?, layout: RelativeLayout) {

        try {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.button_zoom_out_animation)
            layout.startAnimation(animation)
        } catch (exception: Resources.NotFoundException) {
            exception.printStackTrace()
        }

    }

    fun animateTextZoomOut(activity: Activity?, textView: TextView) {

        try {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.button_zoom_out_animation)
            textView.startAnimation(animation)
        } catch (exception: Resources.NotFoundException) {
            exception.printStackTrace()
        }

    }

}

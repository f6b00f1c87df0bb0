/*
 * Base fragment with shared UI helpers for screens that load data. It keeps one progress dialog
 * and one lock dialog, each created on first show and kept in a field. Each dismiss method clears
 * its field, so the next show builds a fresh dialog. It also binds a shimmering skeleton list to a
 * RecyclerView (hidden by stopShimmer), hides the keyboard, checks Bluetooth and plays a zoom-out
 * animation. A view cache is emptied whenever the fragment's view is destroyed.
 */
package app.loading

import com.ethanhua.skeleton.SkeletonScreen
import com.ethanhua.skeleton.Skeleton
import app.lock.AxaLockDialog
import app.lock.CustomProgressDialog
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priratix.R
import com.ethanhua.skeleton.SkeletonAdapter
import callback.AlertCallback

open class LoadingFragment : Fragment() {
    private var loadingDialog: CustomProgressDialog? = null
    private var lockDialog: AxaLockDialog? = null
    /**
     * Public so subclasses can fill it. It is emptied through clearViewCache in onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Only the latest skeleton is kept. A second showSkeletonList call replaces the reference, so
     * stopShimmer hides only the newest one.
     */
    private var shimmer: SkeletonScreen? = null

    protected fun showLoadingDialog(activity: Activity?) {
        try {
            // When a dialog already exists it is dismissed and shown again, so only one instance
            // is kept. The activity argument is not checked on this path.
            loadingDialog?.let { dialog ->
                if (dialog.isShowing) dialog.dismiss()
                dialog.show()
            } ?: run {
                // A dialog is built only for a non-null activity that is not finishing. Otherwise
                // nothing is shown and the field stays null.
                if (activity != null && !activity.isFinishing) {
                    loadingDialog = CustomProgressDialog(activity).also { it.show() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun showLockDialog(activity: Activity?, title: String?, onUnlockCallback: AlertCallback, isCanLock: Boolean, lockType: String) {
        try {
            lockDialog?.let { dialog ->
                if (dialog.isShowing) dialog.dismiss()
                dialog.show()
            } ?: run {
                if (activity != null && !activity.isFinishing) {
                    // A null title makes title!! throw, which the catch below swallows, so no
                    // dialog appears and lockDialog stays null. The title, callback and flags take
                    // effect only here at creation; while a dialog is held, later calls reuse it
                    // and ignore new arguments.
                    lockDialog = AxaLockDialog(activity, title!!, onUnlockCallback, isCanLock, lockType).also { it.show() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun showSkeletonList(activity: Activity?, recyclerView: RecyclerView, type: Int) {
        // Bind shimmer to your RecyclerView
        val itemLayout = when (type) {
             1 -> R.layout.item_skeleton_rental_list
            2 -> R.layout.item_skeleton_hub_search_list
            else -> R.layout.item_skeleton_rental_list
        }
        val adapter = SkeletonAdapter()
        // Replaces any layout manager already set on the RecyclerView.
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Shows 10 placeholder rows with a 15-degree shimmer that sweeps every 1200 ms until
        // stopShimmer hides it.
        shimmer = Skeleton.bind(recyclerView)
            .adapter(adapter)
            .shimmer(true)
            .angle(15)
            .frozen(false)
            .duration(1200)
            .count(10)
            .color(R.color.transperent_white)
            .load(itemLayout)
            .show()

        // Empty callback run after 3 seconds
        recyclerView.postDelayed({
        }, 3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun hideKeyboard() {
        try {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Checking view first avoids the exception requireView throws when no view exists.
            // requireActivity can still throw when the fragment is detached, and the catch
            // swallows it.
            if (view != null && requireView().windowToken != null) {
                imm.hideSoftInputFromWindow(requireView().windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun dismissLoadingDialog() {
        try {
            // The finally block nulls the field even when dismiss throws, so the next
            // showLoadingDialog creates a new dialog for the current activity.
            loadingDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            // ignored
        } finally {
            // ensure proper cleanup
            loadingDialog = null
        }
    }

    protected fun dismissLockDialog() {
        try {
            lockDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // Handle other possible exceptions
            e.printStackTrace()
        } finally {
            // After this, the next showLockDialog creates a new dialog using its fresh title,
            // callback and flags.
            lockDialog = null
        }
    }

    protected fun onLockCleared() {

    }
    protected fun canLock(activity: Activity?, packageName: String?): Boolean {
        return false
    }
    protected fun stopShimmer() {
        shimmer?.hide()
    }

    // Utility methods
    protected fun isBluetoothEnabled(): Boolean {
        return try {
            // A null adapter reads as false, and any exception also yields false.
            BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    fun zoomOutButton(currentActivity: Activity?, button: AppCompatButton) {
        try {
            // Only a missing animation resource is caught; other exceptions reach the caller.
            // zoomOutImage and zoomOutText follow the same pattern.
            val zoomAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.button_zoom_out_animation)

            button.startAnimation(zoomAnimation)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    fun zoomOutImage(currentActivity: Activity?, imageView: ImageView) {
        try {
            val zoomAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.button_zoom_out_animation)

            imageView.startAnimation(zoomAnimation)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }
    fun zoomOutText(currentActivity: Activity?, textView: TextView) {
        try {
            val zoomAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.button_zoom_out_animation)

            textView.startAnimation(zoomAnimation)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached View references here keeps them from outliving the destroyed view
        // hierarchy.
        clearViewCache() // Clean up view references
    }
    /**
     * Open for subclasses; an override that skips super leaves the map full.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }
}

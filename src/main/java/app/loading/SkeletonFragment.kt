/*
 * Base fragment offering a progress dialog, keyboard hiding and two independent skeleton
 * placeholders: one over a RecyclerView and one over a single View. Each skeleton is stored in its
 * own field and has its own stop method, so both can run and be hidden separately. The dialog is
 * created lazily on first show and nulled on dismiss, so a later show builds a new one. The view
 * cache is cleared when the fragment's view is destroyed.
 */
package app.loading

import com.ethanhua.skeleton.SkeletonScreen
import com.ethanhua.skeleton.Skeleton
import app.lock.CustomProgressDialog
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priratix.R
import com.ethanhua.skeleton.SkeletonAdapter

open class SkeletonFragment : Fragment() {

    private var loadingDialog: CustomProgressDialog? = null

    private var shimmerRecycler: SkeletonScreen? = null
    private var shimmerView: SkeletonScreen? = null
    /**
     * Declared var, so the whole map can be replaced; clearViewCache empties whichever map is
     * current.
     */
    var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun hideKeyboard() {
        try {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // requireView throws when the fragment has no view; the catch prints the error and the
            // keyboard stays open.
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun dismissLoadingDialog() {
        try {
            // The finally block clears the reference even if dismiss throws.
            loadingDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            // ignored
        } finally {
            loadingDialog = null // Clean up reference
        }
    }

    protected fun stopShimmerRecycler() {
        shimmerRecycler?.hide()
    }
    protected fun stopShimmerView() {
        shimmerView?.hide()
    }

    protected fun showSkeletonView(currentActivity: Activity?, view: View?, type: Int) {
        // Type 1 and any unknown type load the profile layout; type 2 loads the invite item.
        val loadingLayout = when (type) {
            1 -> R.layout.activity_view_skeleton_profile
            2 -> R.layout.item_skeleton_invite
            else -> R.layout.activity_view_skeleton_profile
        }
        // Types 1 and 2 mask with transparent white; every other type uses the shimmer colour.
        val maskColor = when (type) {
            1 -> R.color.transperent_white
            2 -> R.color.transperent_white
            else -> R.color.shimmer_color
        }
        // Each call replaces shimmerView, so stopShimmerView hides only the most recent skeleton.
        shimmerView = Skeleton.bind(view)
            .load(loadingLayout)
            .duration(1000)
            .color(maskColor)
            .angle(10)
            .show()
    }

    protected fun showLoadingDialog() {
        try {
            // An existing dialog is shown again without being dismissed first. A new one needs
            // requireActivity, which throws when the fragment is detached; the exception is caught
            // and nothing is shown.
            loadingDialog?.let { dialog ->
                dialog.show()
            } ?: run {
                loadingDialog = CustomProgressDialog(requireActivity()).apply { show() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun showSkeletonList(activity: Activity?, recyclerView: RecyclerView, type: Int) {
        // Bind shimmer to your RecyclerView
        val itemLayout = when (type) {
            // Unknown types fall back to the news row here.
            1 -> R.layout.item_skeleton_rental_list
            2 -> R.layout.item_skeleton_hub_search_list
            else -> R.layout.item_skeleton_news
        }
        val adapter = SkeletonAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Shows 10 rows with a 15-degree shimmer lasting 1200 ms until stopShimmerRecycler hides
        // them.
        shimmerRecycler = Skeleton.bind(recyclerView)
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views are released once the view hierarchy is gone.
        clearViewCache() // Clean up view references
    }
    open fun clearViewCache() {
        viewCache.clear()
    }
}

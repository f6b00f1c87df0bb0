/*
 * Checks the loading helpers of BaseLoadingActivity through a small subclass: a loading dialog
 * that shows and is dismissed, and skeleton rows on a RecyclerView whose count depends on the
 * given type and drops to zero when hidden.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Passes the test's calls through to BaseLoadingActivity's helpers, with itself as the context.
 */
class LoadingScreen : BaseLoadingActivity() {
    fun loading(show: Boolean) = if (show) showLoadingDialog(this) else dismissLoadingDialog()
    fun skeleton(list: RecyclerView, type: Int) = showRecyclerSkeleton(this, list, type)
    fun hideList() = hideSkeleton()
}

@RunWith(RobolectricTestRunner::class)
class BaseLoadingActivityTest {

    private val screen = Robolectric.buildActivity(LoadingScreen::class.java).setup().get()

    @Test
    fun loadingDialogShowsAndHides() {
        screen.loading(true)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        screen.loading(false)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun skeletonRowsFollowTheTypeAndGiveWayOnHide() {
        val list = RecyclerView(screen)
        screen.skeleton(list, 1)
        // Type 1 gives 5 placeholder rows. The type-3 call below reuses the same list and gives
        // 10, so a second call replaces the row count.
        assertEquals(5, list.adapter!!.itemCount)
        screen.skeleton(list, 3)
        assertEquals(10, list.adapter!!.itemCount)
        screen.hideList()
        // After hiding, the adapter stays on the list but reports no rows, so the non-null
        // assertion still holds.
        assertEquals(0, list.adapter!!.itemCount)
    }
}

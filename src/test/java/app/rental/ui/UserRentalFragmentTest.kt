/*
 * Drives the rides tab of the home screen under Robolectric against the shared test backend,
 * checking paging, the empty view, pull-to-refresh and where a tapped row leads. Each test seeds
 * rentals through the backend helpers, opens the tab through the drawer with rides(), then waits
 * with idleUntil for the adapter count the backend should produce. The row helper scrolls before
 * it reads a view holder, because a RecyclerView binds only the rows near its visible window.
 * Scrolling to the last loaded row is also what asks the fragment for the next page.
 */
package app.rental.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ReceiptBaseBinding
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendServer
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.activity.RideReceiptActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.answering
import testutil.backend
import testutil.idleUntil
import testutil.openHome
import testutil.rentAndEnd
import testutil.newUser
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class UserRentalFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every test starts with the shared backend up and the host started
     * before any screen opens.
     */
    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    /** Home, then the drawer's rides row. */
    private fun rides(): View {
        val home = openHome()
        (home.findViewById<View>(R.id.tvTabIconRides).parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Either !! fails the test at once if the tab fragment or its view is missing.
        return home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.view!!
    }

    private fun View.list() = findViewById<RecyclerView>(R.id.rentalsRecycler)

    /**
     * -1 marks a list with no adapter yet, so a wait for a count of 0 is not met before the
     * adapter is set.
     */
    private fun View.count() = list().adapter?.itemCount ?: -1

    private fun View.row(position: Int): View {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list scrolls there first and the looper runs the layout pass.
        list().scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theHistoryPagesByTenAndARowOpensItsReceipt() {
        // Eleven ended rentals fill one page of ten and leave one for the second page; first() and
        // last() pick the oldest and the newest id.
        val paid = rentAndEnd(newUser(), 11)
        val page = rides()

        // The count stops at 10, not 11, which shows the first request returned only one page.
        idleUntil { page.count() == 10 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.emptyView).visibility)
        // Newest first: the last rental heads the list.
        assertEquals("ORD-" + paid.last(), page.row(0).findViewById<TextView>(R.id.tvOrderValue).text.toString())
        // A page that fails is asked for again by the next scroll.
        answering("booking_history", { throw IllegalStateException("down") }) {
            // Scrolling to row 9, the last loaded, asks for the next page, which fails inside this
            // block. The loading view hiding again shows the failure was handled.
            page.row(9)
            idleUntil { page.findViewById<View>(R.id.loadingView).visibility == View.GONE }
        }
        // Scrolling away and back to the last row asks again for the page that failed, now
        // answered normally.
        page.row(0)
        page.row(9)
        // 10 rows plus the one rental of the retried page make 11; the oldest rental sits last, at
        // position 10.
        idleUntil { page.count() == 11 }
        assertEquals("ORD-" + paid.first(), page.row(10).findViewById<TextView>(R.id.tvOrderValue).text.toString())

        page.row(10).findViewById<View>(R.id.rlMain).performClick()
        val receipt = shadowOf(app).nextStartedActivity
        assertEquals(RideReceiptActivity::class.java.name, receipt.component!!.className)
        // Both extras are compared as strings, so they must be put as String values, not as Int or
        // Boolean.
        assertEquals("2", receipt.getStringExtra("navigateType"))
        assertEquals("false", receipt.getStringExtra("goto_home"))
        // Builds the receipt activity from the very intent the row sent, so the order id it shows
        // proves the intent names the right rental.
        val shown = Robolectric.buildActivity(RideReceiptActivity::class.java, receipt).setup().get()
        // The receipt layout is data-bound, so its binding is taken from the first child of the
        // content view to read tvOrderId.
        assertEquals("ORD-" + paid.first(), DataBindingUtil.getBinding<ReceiptBaseBinding>(shown.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.tvOrderId.text.toString())
    }

    @Test
    fun aRiderWithoutRentalsSeesTheEmptyViewAndAPullReloadsAnUnpaidRentalThatLeadsHome() {
        val id = newUser()
        val page = rides()
        // A new user has no rentals: the adapter exists with no rows, and the empty view shows.
        idleUntil { page.count() == 0 }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.emptyView).visibility)

        // A rental ends after its card was removed: its payment stays due.
        val due = rentAndEnd(id, 1, end = false).single()
        // Reads the token of the user's first listed card so that exact card can be deleted.
        val card = backend("creditCardList", "user_id" to id).getAsJsonArray("cards")[0].asJsonObject.get("token_id").asString
        backend("creditCardDelete", "user_id" to id, "card_token" to card)
        backend("finish_booking", "payment_id" to due)
        val swipe = page.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The pull gesture hands on to the layout's refresh listener.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { page.count() == 1 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.emptyView).visibility)
        // An unpaid rental leads home, not to a receipt.
        page.row(0).findViewById<View>(R.id.rlMain).performClick()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // CLEAR_TASK together with NEW_TASK starts home as the only activity of a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, home.flags)
    }
}

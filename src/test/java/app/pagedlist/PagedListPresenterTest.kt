/*
 * Loads booking history pages through PagedListPresenter from the shared BackendServer for the
 * user id stored in preferences. User 1 gets a first page with bookings. User 99 gets a message
 * instead. An error passed to onError with the booking-history code and tag reaches showError
 * unchanged.
 */
package app.pagedlist

import app.api.ApiTags
import app.lock.AppHelper
import app.lock.AppUtils
import backend.BackendServer
import booking.BookingListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHelper
import testutil.RecordingView

@RunWith(RobolectricTestRunner::class)
class PagedListPresenterTest {

    private val view = RecordingView(PagedListView::class.java)
    private val presenter = PagedListPresenter().apply { setReference(view.view) }

    @Before
    fun setUp() {
        BackendServer.startShared()
        AppHelper.versionName = "2.5"
    }

    @Test
    fun rideHistoryComesPageByPage() {
        PrefsHelper.put("userId", "1")
        presenter.loadPage(1)
        val page = view.await("showResult")[0] as BookingListResponse

        assertTrue(page.details!!.isNotEmpty())
        // The page number in the reply matches the page requested.
        assertEquals(1, page.currentPage)
    }

    @Test
    fun anInactiveAccountIsToldAndANetworkErrorShown() {
        PrefsHelper.put("userId", "99")
        presenter.loadPage(1)
        // The server refuses user 99, and the refusal reaches showMessage, not showResult.
        view.await("showMessage")

        // Called directly with the booking-history code and tag, as the network layer would call
        // it after a failed request.
        presenter.onError(AppUtils.errorMessage, ApiTags.bookingHistoryCode, ApiTags.bookingHistoryTag)
        assertEquals(listOf(AppUtils.errorMessage), view.await("showError"))
    }
}

/*
 * Runs ServicePresenter against the shared BackendServer with user 1 stored in preferences before
 * each test. A RecordingView stands in for ServiceView, and each request's reply is awaited under
 * the name of the view callback it should reach. The tests cover the force-logout and force-update
 * checks, a penalty request, nearby drop zones from the last known position, ending a ride twice,
 * and changing the primary login.
 */
package app.network

import app.lock.AppHelper
import backend.BackendServer
import model.ApiResponse
import model.BookingFinishResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHelper
import testutil.RecordingView

@RunWith(RobolectricTestRunner::class)
class ServicePresenterTest {

    private val view = RecordingView(ServiceView::class.java)
    private val presenter = ServicePresenter().apply { setReference(view.view) }

    @Before
    fun setUp() {
        BackendServer.startShared()
        AppHelper.versionName = "2.5"
        // The presenter's requests use this user id.
        PrefsHelper.put("userId", "1")
    }

    @Test
    fun forceLogoutCheckAndStatusReachTheView() {
        presenter.requestUserInfo()
        // User info is answered through onForceLogout, with status "0" in this case.
        assertEquals("0", (view.await("onForceLogout")[0] as ApiResponse).status)
        presenter.requestUserProfile()
        assertTrue((view.await("onForceUpdate")[0] as ApiResponse).isSuccess)
    }

    @Test
    fun priceAndNearestDropZoneOfARunningRide() {
        presenter.requestPenalty("9", "103", "0")
        assertTrue((view.await("handleCommonResponse")[0] as ApiResponse).isSuccess)

        // The drop-zone request is given no coordinates, so the position is set on AppHelper
        // first.
        AppHelper.lastLatitude = 37.7897
        AppHelper.lastLongitude = -122.4000
        presenter.requestNearbyDropZones("1")
        // The callback gets the same "1" the request was made with.
        assertEquals(listOf("1"), view.await("onDropZoneLoaded"))
    }

    @Test
    fun aRideEndsOnceAndThePrimaryLoginChanges() {
        presenter.requestEndTrip("103", "1", "0", "1", "20", true, "0", "")
        val finished = view.await("onDetailsLoaded")[0] as BookingFinishResponse
        assertTrue(finished.isSuccess)

        // The same ride is ended again with the same arguments; since it has already ended, the
        // reply is an error.
        presenter.requestEndTrip("103", "1", "0", "1", "20", true, "0", "")
        view.await("showError")

        presenter.updatePrimaryLogin("1")
        // Changing the primary login for this user reports a status mismatch.
        view.await("onStatusMismatch")
    }
}

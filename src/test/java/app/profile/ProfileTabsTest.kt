/*
 * Drives HomeActivity's profile and settings tabs against the shared BackendServer, with startHost
 * called before each test. The testutil helpers sign up a new user, open home with a tab pressed,
 * click views, check and return the next started intent, and wait on conditions. Each test waits
 * for the reply the screen is loading before pressing anything. The tests cover loading the
 * profile and opening its screens, logging out, showing an affiliated rider's areas on a map, and
 * a notification toggle that is saved and read back.
 */
package app.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.databinding.ActivityHomeBinding
import backend.BackendServer
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.membership.activity.MyMemberShipActivity
import com.priratix.profile.activity.AffilatedGeofenceActivity
import com.priratix.profile.activity.PaymentInformationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import testutil.idleUntil
import testutil.newUser
import testutil.press
import testutil.startHost
import testutil.started

@RunWith(RobolectricTestRunner::class)
class ProfileTabsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    /**
     * testutil.homeOn returns the activity's controller; get() gives the activity itself.
     */
    private fun homeOn(tab: (ActivityHomeBinding) -> View): HomeActivity = testutil.homeOn(tab).get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theProfileTabLoadsTheUserAndOpensItsScreens() {
        newUser("pia@example.com")
        val home = homeOn { it.tabLogout }
        // Only the profile's reply hides the affiliated areas of a rider with no partner.
        idleUntil { home.findViewById<View>(R.id.llClosedKoloni).visibility == View.GONE }
        // By the time the profile has loaded, the signed-up email is in preferences.
        assertEquals("pia@example.com", PrefsHelper.getString("email_id", ""))

        press(home.findViewById(R.id.llMyMembership))
        // Pressing membership starts MyMemberShipActivity.
        started(MyMemberShipActivity::class.java)

        // With no payment token stored (as before home's own request answers), the token is
        // fetched and kept, and then the cards open.
        idleUntil { PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "") != "" }
        // The token is cleared only after home's own request has stored one, so home's reply
        // cannot refill it before the press.
        PrefsHelper.put("LOGIN_USER_PAYMENT_TOKEN", "")
        press(home.findViewById(R.id.llSavedCards))
        started(PaymentInformationActivity::class.java)
        // The press fetched a new token and saved it; the server's tokens begin with "client_".
        assertTrue(PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "").startsWith("client_"))
    }

    @Test
    fun logoutClearsTheSessionAndOpensSignIn() {
        newUser("lou@example.com")
        val home = homeOn { it.tabLogout }
        // The profile's reply first, so that the latest dialog is the logout's.
        idleUntil { home.findViewById<View>(R.id.llClosedKoloni).visibility == View.GONE }
        press(home.findViewById(R.id.llLogout))
        // tvResend is the confirm button in the logout dialog.
        press(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvResend))

        started(SignInActivity::class.java)
        assertEquals("", PrefsHelper.getString("userId", ""))
        // Logout removes the user id and finishes home.
        assertTrue(home.isFinishing)
    }

    @Test
    fun anAffiliatedRiderSeesItsAreasOnTheMap() {
        // Clears anything left in preferences so that only the user id set next is present.
        PrefsHelper.clear()
        PrefsHelper.put("userId", "2") // seed user 2, affiliated with Bay Bikes, as sign-in stores it
        val home = homeOn { it.tabLogout }
        // Waits until the profile reply has stored the seed user's mobile number.
        idleUntil { PrefsHelper.getString("user_mobile", "") == "+15555550100" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llClosedKoloni).visibility)
        press(home.findViewById(R.id.llClosedKoloni))

        // The intent that was started is used to build the areas screen, so it gets the same
        // extras.
        val areas = Robolectric.buildActivity(AffilatedGeofenceActivity::class.java, started(AffilatedGeofenceActivity::class.java)).setup().get()
        val partner = areas.findViewById<TextView>(R.id.tvPartnerName)
        // The partner name appears only after that screen's request has been answered.
        idleUntil { partner.text.isNotEmpty() }
        assertEquals("Bay Bikes", partner.text.toString())
        assertEquals("2030-12-31", areas.findViewById<TextView>(R.id.tvExpirationDate).text.toString())
        val name = areas.findViewById<TextView>(R.id.tvAffilatedLocationName)
        // The first area's name is shown before any marker is tapped.
        assertEquals("Market Street", name.text.toString())

        // A tap on the other area's marker shows that area's name.
        val mapView = areas.findViewById<ViewGroup>(android.R.id.content).let { find(it, MapView::class.java) }!!
        mapView.getMapAsync { map ->
            val at = map.projection.toScreenLocation(LatLng(37.7599, -122.4148))
            // An up event just above that point.
            val up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at.x.toFloat(), at.y - 1f, 0)
            mapView.dispatchTouchEvent(up)
            // One outline a drop zone of the partner.
            assertEquals(2, (map.javaClass.getDeclaredField("polygons").apply { isAccessible = true }.get(map) as List<*>).size)
        }
        // The tap changed the shown name to the other area's.
        assertEquals("Mission Park", name.text.toString())
    }

    /**
     * Searches the view tree depth-first and returns the first view of the given type, or null if
     * there is none.
     */
    private fun <T> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun theNotificationToggleReadsAndWritesTheSetting() {
        newUser("nia@example.com")
        var home = homeOn { it.tabSettings }
        val icon = home.findViewById<ImageView>(R.id.ivIcon3)
        // Waits until the settings reply shows the "on" icon.
        idleUntil { icon.drawable != null && shadowOf(icon.drawable).createdFromResId == R.drawable.ic_setting_on }

        // Pressing the slide turns notifications off: the icon changes and a toast confirms it.
        press(home.findViewById(R.id.rlSlide2))
        idleUntil { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_setting_off }
        assertEquals("Notifications are off.", ShadowToast.getTextOfLatestToast())

        // The setting was kept: a new settings screen reads it back.
        home.finish()
        // A fresh home is opened on settings; its icon must show the saved "off" value.
        home = homeOn { it.tabSettings }
        val again = home.findViewById<ImageView>(R.id.ivIcon3)
        idleUntil { again.drawable != null && shadowOf(again.drawable).createdFromResId == R.drawable.ic_setting_off }
    }
}

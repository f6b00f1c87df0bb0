/*
 * Exercises the profile edit screen under Robolectric against the shared backend, opening the
 * screen from home's drawer once home has loaded the profile. One flow checks name validation, the
 * birth-date picker's limit, and a photo taken with the camera and then cropped. It then checks
 * that after saving, all of it comes back from the backend into home and into a reopened edit
 * screen. Other tests cover a cancelled camera, a screen rebuilt while the camera is up, changing
 * the e-mail or mobile number through a code, and deactivating or deleting the account. Camera and
 * crop results are fed back by hand through activity shadows.
 */
package com.priratix.profile.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.gun0912.tedpermission.TedPermissionActivity
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.activity.VerifyPhoneNumberActivity
import com.priratix.authentication.login.view.activity.EmailVerifyStepOneActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import testutil.drawer
import testutil.homeOn
import testutil.idleUntil
import testutil.newUser
import testutil.press
import testutil.startHost
import testutil.started
import java.awt.image.BufferedImage
import java.io.File
import java.util.Calendar
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class EditUserProfileTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds the screen from the given intent and runs it through setup to the resumed state.
     */
    private fun open(intent: Intent): EditUserProfileActivity =
        Robolectric.buildActivity(EditUserProfileActivity::class.java, intent).setup().get()

    /** The edit screen as home's profile button opens it, once home has loaded the profile. */
    private fun editFromHome(home: HomeActivity): EditUserProfileActivity =
        open(started(EditUserProfileActivity::class.java) { home.drawer().editProfile.performClick() })

    @Test
    fun anEditedProfileAndPhotoReachTheBackendAndComeBack() {
        newUser("eve@example.com")
        val home = homeOn { it.tabHome }
        val edit = editFromHome(home.get())

        // A first name needs three letters.
        edit.findViewById<EditText>(R.id.edtFirstName).setText("Ev")
        press(edit.findViewById(R.id.btnSaveChanges))
        // Two letters are refused with a toast, and the screen stays open.
        assertEquals(edit.getString(R.string.enter_first_name_valid), ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.edtFirstName).setText("Eve")
        edit.findViewById<EditText>(R.id.edtLastName).setText("Stone")
        // Picking rlOther is what home later reads back as gender "2".
        press(edit.findViewById(R.id.rlOther))

        // The birth date comes from the picker, which offers no date under 18 years ago.
        press(edit.findViewById(R.id.edtDob))
        val picker = edit.supportFragmentManager.findFragmentByTag("Datepickerdialog") as DatePickerDialog
        // The expected limit is today minus eighteen years and one more day. Only the year and the
        // day of year are compared, because the picker's maxDate also carries a time of day.
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -18); add(Calendar.DAY_OF_MONTH, -1) }
        assertEquals(latest.get(Calendar.YEAR), picker.maxDate.get(Calendar.YEAR))
        assertEquals(latest.get(Calendar.DAY_OF_YEAR), picker.maxDate.get(Calendar.DAY_OF_YEAR))
        // Months count from zero, so month index 4 shows as 05 in the field.
        picker.onDayOfMonthSelected(1990, 4, 12)
        // The OK button belongs to the picker library's layout, so it is found through that
        // library's R class.
        press(picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok))
        assertEquals("1990-05-12", edit.findViewById<EditText>(R.id.edtDob).text.toString())

        // A photo: the camera writes where the app asks, the crop screen crops it 1:1.
        press(edit.findViewById(R.id.trVouchersImage))
        // The permission screen finds the camera and images allowed (home asked for them).
        Robolectric.buildActivity(TedPermissionActivity::class.java, started(TedPermissionActivity::class.java)).setup()
        idle()
        val choices = ShadowAlertDialog.getLatestAlertDialog()
        // The first chooser item is the camera, as the intent check below confirms.
        choices.listView.performItemClick(null, 0, 0)
        idle()
        val camera = shadowOf(edit).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The test writes a 64x48 JPEG to the output URI the app supplied, then returns RESULT_OK
        // with no data. The screen therefore has to read the photo from that URI.
        app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null)
        idle()
        val cropRequest = shadowOf(edit).nextStartedActivityForResult
        // The camera result leads to a crop request under the cropper's request code.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropRequest.requestCode)
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest.intent).setup().get()
        // The crop screen's OK button is found by its label in the view tree. Its result code and
        // intent go back to the edit screen unchanged.
        press(find(crop.window.decorView) { it is Button && it.text == crop.getString(android.R.string.ok) }!!)
        val cropped = shadowOf(crop).resultIntent
        shadowOf(edit).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, cropped)
        idle()

        press(edit.findViewById(R.id.btnSaveChanges))
        // Saving finishes the screen only after the backend replies, so the test waits for
        // finishing.
        idleUntil { edit.isFinishing }

        // Back on home, the profile tab reloads it from the backend.
        home.pause().resume()
        press(home.get().drawer().searchClose)
        press(home.get().drawer().tabLogout)
        // The test waits for both the stored first name and a view of the reloaded tab, so the
        // drawer name is read only after the reload.
        idleUntil { PrefsHelper.getString("first_name", "") == "Eve" && home.get().findViewById<View>(R.id.llMyMembership) != null }
        assertEquals("Eve Stone", home.get().drawer().drawerUserNameText.text.toString())
        assertEquals("2", PrefsHelper.getString("login_user_gender", ""))
        // The stored image URL is fetched directly and compared byte for byte with the cropped
        // file, so the backend must hold the cropped photo unchanged.
        val photo = OkHttpClient().newCall(Request.Builder().url(PrefsHelper.getString("profile_image", "")).build()).execute().body()!!.bytes()
        assertArrayEquals(File(CropImage.getActivityResult(cropped).uri.path!!).readBytes(), photo)
        // A second edit screen opened from home shows the saved birth date.
        val again = editFromHome(home.get())
        assertEquals("1990-05-12", again.findViewById<EditText>(R.id.edtDob).text.toString())
    }

    /** The rider taps the photo, then "Take Photo"; returns the camera's request. */
    private fun takePhoto(edit: EditUserProfileActivity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // Same taps as in the first test: the photo area, the permission screen, then the first
        // chooser item.
        press(edit.findViewById(R.id.trVouchersImage))
        Robolectric.buildActivity(TedPermissionActivity::class.java, started(TedPermissionActivity::class.java)).setup()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        idle()
        return shadowOf(edit).nextStartedActivityForResult!!.also { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.intent.action) }
    }

    @Test
    fun aCancelledPhotoCanBeTakenAgainAndOneTakenWhileTheScreenWasRebuiltIsCropped() {
        newUser("cam@example.com")
        val home = homeOn { it.tabLogout }
        val screen = Robolectric.buildActivity(EditUserProfileActivity::class.java,
            started(EditUserProfileActivity::class.java) { home.get().drawer().editProfile.performClick() }).setup()
        val cancelled = takePhoto(screen.get())
        // A cancel returns no photo, and taking a photo again afterwards must still start the
        // camera.
        shadowOf(screen.get()).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        idle()
        val camera = takePhoto(screen.get())
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }

        // The system rebuilds the screen while the camera is in front.
        screen.recreate()
        // Only the rebuilt instance gets the result, and with no data. It never started the camera
        // itself, yet it must still find the photo to start the crop.
        shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null)
        idle()
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, shadowOf(screen.get()).nextStartedActivityForResult.intent).setup().get()
        press(find(crop.window.decorView) { it is Button && it.text == crop.getString(android.R.string.ok) }!!)
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
    }

    /**
     * Depth-first search that tests each view before its children and returns the first match, or
     * null when none matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    @Test
    fun anotherEmailIsVerifiedByCode() {
        // Seed user 2 signs in with the mobile number, so the e-mail may change (as sign-in stores it).
        PrefsHelper.clear()
        PrefsHelper.put("userId", "2")
        val edit = editFromHome(homeOn { it.tabLogout }.get())

        // Tapping the e-mail field opens a dialog for the new address, and its resend button
        // requests the code.
        press(edit.findViewById(R.id.edtEmail))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edtEmail).setText("sam.lee@example.com")
        press(dialog.findViewById(R.id.tvResend))

        val verify = started(EmailVerifyStepOneActivity::class.java)
        assertEquals("sam.lee@example.com", verify.getStringExtra("userEmail"))
        // The backend has issued a non-empty code for the new address.
        assertTrue(BackendServer.lastCodeFor("sam.lee@example.com")!!.isNotEmpty())
    }

    @Test
    fun anotherMobileNumberIsVerifiedByOtp() {
        newUser("moe@example.com")
        val edit = editFromHome(homeOn { it.tabLogout }.get())

        press(edit.findViewById(R.id.edtMobileNumber))
        ShadowDialog.getLatestDialog().run {
            // The ten typed digits reach the verify screen and the backend with a +1 prefix.
            findViewById<EditText>(R.id.edtPhoneNumber).setText("2015550123")
            press(findViewById(R.id.tvResend))
        }
        // A further dialog comes up, and its resend is pressed as well before the verify screen
        // starts.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tvResend))

        val verify = started(VerifyPhoneNumberActivity::class.java)
        assertEquals("+12015550123", verify.getStringExtra("mobile"))
        // The verify screen is tied to the signed-in rider through userID.
        assertEquals(PrefsHelper.getString("userId", ""), verify.getStringExtra("userID"))
        assertTrue(BackendServer.lastCodeFor("+12015550123")!!.isNotEmpty())
    }

    @Test
    fun deactivatingOrDeletingTheAccountSignsOut() {
        // Each pass pairs an account button with the toast it must end on.
        for ((button, message) in listOf(R.id.btnDeActivateAccount to "Your account is deactivated. Sign in again to use it.",
                R.id.btnDeleteAccount to "Your account is deleted.")) {
            // The button id goes into the address, so the two passes register different riders.
            newUser("dee$button@example.com")
            val edit = editFromHome(homeOn { it.tabLogout }.get())
            press(edit.findViewById(button))
            // tvAccept confirms the action in the dialog that the button opened.
            press(ShadowDialog.getLatestDialog().findViewById(R.id.tvAccept))

            started(SignInActivity::class.java)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // Signing out leaves userId empty and starts the sign-in screen.
            assertEquals("", PrefsHelper.getString("userId", ""))
        }
    }
}

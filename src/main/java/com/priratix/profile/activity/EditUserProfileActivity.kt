/*
 * Edits the signed-in user's profile. onCreate binds the views, fills the form from a JSON
 * "profile_data" intent extra and starts fetching the messaging token that later requests send as
 * device_token. Gender buttons, a date picker capped at eighteen years ago, and a
 * camera-or-gallery picker that feeds a square crop all write into fields that uploadProfile sends
 * together as one multipart request. Separate dialogs start a secondary e-mail verification or a
 * mobile OTP request, and a confirm dialog starts account deactivation or deletion. Every request
 * passes this activity as its AuthListener with its own tag, so onAuthSuccess routes each reply to
 * its handler by that tag.
 */
package com.priratix.profile.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.priratix.R
import com.priratix.authentication.activity.VerifyPhoneNumberActivity
import com.priratix.authentication.login.view.activity.EmailVerifyStepOneActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.booking.bottomsheet.DialogConfirmDeactivateAccount
import de.hdodenhof.circleimageview.CircleImageView
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import okhttp3.OkHttpClient
import okhttp3.Protocol
import app.api.ApiClient
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.user.UserDetails
import app.user.*
import model.ApiResponse
import prefs.PrefsHelper
import com.squareup.picasso.OkHttp3Downloader
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import account.AccountActionListener
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Acts as the date-picker callback, the network callback for every WebServiceClient request and
 * the account-action callback, so the pickers, dialogs and requests all report back to this one
 * instance.
 */
class EditUserProfileActivity : BaseLoadingActivity(), DatePickerDialog.OnDateSetListener, AuthListener, AccountActionListener {

    // views
    @BindView(R.id.edtFirstName)
    lateinit var edtFirstName: EditText

    @BindView(R.id.edtLastName)
    lateinit var edtLastName: EditText

    @BindView(R.id.edtUserName)
    lateinit var edtUserName: EditText

    @BindView(R.id.edtEmail)
    lateinit var edtEmail: EditText

    @BindView(R.id.edtDob)
    lateinit var edtDob: EditText

    @BindView(R.id.edtMobileNumber)
    lateinit var edtMobileNumber: EditText

    @BindView(R.id.btnSaveChanges)
    lateinit var btnSaveChanges: AppCompatButton

    @BindView(R.id.btnDeActivateAccount)
    lateinit var btnDeActivateAccount: AppCompatButton

    @BindView(R.id.btnDeleteAccount)
    lateinit var btnDeleteAccount: AppCompatButton

    @BindView(R.id.tvFemale)
    lateinit var tvFemale: TextView

    @BindView(R.id.tvLogout)
    lateinit var tvLogout: TextView

    @BindView(R.id.tvMale)
    lateinit var tvMale: TextView

    @BindView(R.id.tvOther)
    lateinit var tvOther: TextView

    @BindView(R.id.tvEmailTitle)
    lateinit var tvEmailTitle: TextView

    @BindView(R.id.tvUsernameTitle)
    lateinit var tvUsernameTitle: TextView

    @BindView(R.id.rlFemale)
    lateinit var rlFemale: RelativeLayout

    @BindView(R.id.rlMale)
    lateinit var rlMale: RelativeLayout

    @BindView(R.id.rlOther)
    lateinit var rlOther: RelativeLayout

    @BindView(R.id.trVouchersImage)
    lateinit var trVouchersImage: CircleImageView

    @BindView(R.id.tvPrimaryEmail)
    lateinit var tvPrimaryEmail: TextView

    @BindView(R.id.tvPrimaryMobileNumber)
    lateinit var tvPrimaryMobileNumber: TextView

    /**
     * Set to this in initViews. populateProfile and showImagePickerDialog use it with !!, so
     * initViews has to run before either of them.
     */
    private var activity: Activity? = null
    /**
     * Created in initViews. Both logout paths call it with !!.
     */
    private var sessionManager: SessionManager? = null
    // File data
    private var profileImageFile: File? = null
    private var isProfileImageChanged = false
    /**
     * Sent as is_delete_photo by uploadProfile. A successful crop puts it back to 0.
     */
    private var deletePhotoFlag = 0
    /**
     * Holds either the FileProvider target handed to the camera or the URI the gallery returned.
     * It is the input to the cropper and is saved across recreation so a running capture can still
     * be cropped.
     */
    private var imageUri: Uri? = null
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // input fields and values
    private var countryCode = ""
    /**
     * This field and lastName are refreshed from the trimmed text of the fields in
     * validateProfileForm, and uploadProfile reads them instead of the views.
     */
    private var firstName = ""
    private var lastName = ""
    private var emailAddress = ""
    /**
     * Copy of the e-mail as loaded in populateProfile, kept apart from whatever edtEmail shows
     * later.
     */
    private var originalEmail = ""
    /**
     * Holds "" when the profile has no date, otherwise a yyyy-MM-dd string (as loaded, or as set
     * by onDateSet). It is sent as date_of_birth, so the prompt text shown in edtDob is never
     * uploaded.
     */
    private var dateOfBirth = ""
    // request tags
    private val signUpRequestTag = "SIGNUP_REQUEST"
    /**
     * Scratch value for onDateSet. The last value it holds there is the yyyy-MM-dd form.
     */
    private var formattedDob = ""
    private val placeholder = ""

    // status fields
    // "0" female, "1" male, "2" other
    private var gender: String = "1"
    /**
     * Filled from isSocialEmailVerified() in populateProfile.
     */
    private var userType: String? = ""
    private var profileStatus: String? = ""
    private var userToken: String? = ""
    /**
     * This tag is the only one onAuthSuccess compares ignoring case. The other tags need an exact
     * match.
     */
    private val resendEmailTag = "resend_email_tag"
    /**
     * Stays true unless the launching intent carries a "profile_completed" extra.
     */
    private var profileCompleted = true
    /**
     * Kept in a field so that the dialog's own listeners can dismiss it.
     */
    private var dialogDirectMobileLogin: Dialog? = null

    /**
     * Country code with its plus sign followed by the trimmed digits, for example "+1" and
     * "5550100" give "+15550100". sendOtpRequest and openVerifyPhone both read it.
     */
    private var mobileNumber = ""
    private val otpRequestTag = "OTP_REQUEST_TAG"

    /**
     * The two picker codes must differ from each other and from CropImage's request code, because
     * onActivityResult tells the three results apart only by request code.
     */
    private val cameraRequestCode = 100
    private val galleryRequestCode = 200
    /**
     * Stops a second tap on "Take Photo" from starting another camera while one is open. The field
     * is also written to and read from the saved-state bundle.
     */
    private var photoCaptureInProgress = false

    /**
     * Stays "" until the FirebaseMessaging token task succeeds. Any request or intent built before
     * that carries an empty token.
     */
    private var deviceToken = ""
    /**
     * Set by populateProfile to "1", "2" or "3" from getPrimaryLogin(). onPhoneClick and
     * resendVerifiedEmailLink use it to decide whether their dialog may open.
     */
    private var primaryContactType = "1"

    /**
     * onSaveInstanceState writes under these keys and onCreate reads them back, so both sides must
     * use the same strings.
     */
    private val captureInProgressKey = "capture_in_progress"
    private val capturePhotoPathKey = "capture_photo_path"
    private val captureUriKey = "capture_uri"
    /**
     * Path restored from the saved state. onCreate turns it back into profileImageFile.
     */
    private var savedPhotoPath: String? = null

    /**
     * Both account actions send only user_id. They differ in endpoint and tag, yet onAuthSuccess
     * hands both replies to handleDeleteResponse.
     */
    private val deactivateAccountTag = "DEACTIVATE_USER_ACCOUNT_TAG"
    private val deleteAccountTag = "DELETE_USER_ACCOUNT_TAG"
    /**
     * The e-mail last submitted from the resend dialog. handleEmailUpdateResponse stores it in
     * prefs for both kinds of reply, so after a plain profile save it writes whatever value it
     * still holds, possibly "".
     */
    private var updatedTempEmail = ""

    /**
     * Posts mobileNumber with device, location and version details to the secure mobile signup
     * endpoint. The reply comes back to onAuthSuccess under otpRequestTag and goes on to
     * handleMobileUpdateResponse.
     */
    private fun sendOtpRequest() {
        // If reading the version name fails, the error is only logged and the request still goes
        // out with the previous appVersion.
        try {
            AppHelper.appVersion = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each success branch in onAuthSuccess and the single onAuthFailure dismiss this dialog,
        // so every request path closes it.
        showLoadingDialog(this)

        val param = HashMap<String, String>()
        param["mobile_number"] = mobileNumber
        // The "" + prefix turns non-String values into text, for example the numeric coordinates
        // below.
        param["device_type"] = "" + AppHelper.DEVICE_TYPE
        param["device_token"] = deviceToken
        param["latitude"] = "" + AppHelper.lastLatitude
        param["longitude"] = "" + AppHelper.lastLongitude
        param["os_version"] = AppUtils.getOSVersion()
        param["device_name"] = AppUtils.getModelName()
        param["send_from_profile"] = "1"
        // The stored user id, or "" when none is saved.
        param["user_id"] = PrefsHelper.getString("userId", "")
        param["check_secondary_contact"] = "0"
        param["secure_key"] = AppUtils.getSecureKey()
        param["device_phone_id"] = ApiClient.getDeviceId(this)
        WebServiceClient.postRequest(
            this,
            ApiUrls.secureMobileSignupUrl,
            param,
            otpRequestTag,
            this
        )
    }

    /**
     * Sends the new address to emailSignupUrl under resendEmailTag. handleEmailUpdateResponse then
     * treats the reply as case "2" and moves on to the e-mail verification screen.
     */
    private fun requestEmailVerification(email: String) {
        showLoadingDialog(this)
        val param = HashMap<String, String>()
        param["email_id"] = email
        param["device_type"] = AppHelper.DEVICE_TYPE
        param["device_token"] = deviceToken
        param["latitude"] = "" + AppHelper.lastLatitude
        param["longitude"] = "" + AppHelper.lastLongitude
        param["os_version"] = AppUtils.getOSVersion()
        param["os_device_nameversion"] = AppUtils.getModelName()
        param["user_id"] = "" + PrefsHelper.getString("userId", "")
        param["send_from_profile"] = "1"
        param["check_secondary_contact"] = "0"
        param["device_phone_id"] = ApiClient.getDeviceId(this)
        WebServiceClient.postRequest(
            this,
            ApiUrls.emailSignupUrl,
            param,
            resendEmailTag,
            this
        )
    }

    /**
     * Ends the session and starts SignInActivity with CLEAR_TASK and NEW_TASK, which empties the
     * back stack. finish() then closes this screen as well. logoutUser follows the same steps.
     */
    private fun clearSessionAndSignIn() {
        sessionManager!!.logout()
        startActivity(
            Intent(this@EditUserProfileActivity, SignInActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    /**
     * The IOException goes up to openCamera, which catches it.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The folder name is appended with no separator, so any trailing slash has to come from
        // getAppStoragePath.
        val baseStorageDir = AppHelper().getAppStoragePath(activity) + "Images"
        val storageDir = File(baseStorageDir)
        // The result of mkdirs is not checked. If the folder still does not exist, createTempFile
        // throws the IOException declared above.
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        // createTempFile places its own random digits between the prefix and ".jpg", so two files
        // made in the same millisecond still get different names.
        return File.createTempFile(
            "user_profile_" + System.currentTimeMillis(), ".jpg", storageDir
        )
    }

    /**
     * Sends a multipart request to editProfileUrl with the user id appended. The reply arrives
     * under signUpRequestTag and is handled as case "1", which closes the screen on success.
     */
    private fun uploadProfile() {
        showLoadingDialog(this)
        try {
            AppHelper.appVersion = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val bodyParams = HashMap<String, String>()
        bodyParams["first_name"] = "" + firstName
        bodyParams["last_name"] = "" + lastName
        bodyParams["date_of_birth"] = dateOfBirth
        // An Int becomes text here, for example 0 becomes "0".
        bodyParams["is_delete_photo"] = "" + deletePhotoFlag
        bodyParams["gender"] = "" + gender
        bodyParams["android_version"] = AppHelper.appVersion

        val fileParams = HashMap<String, File>()
        // The profile_image part is added only when a cropped file, or one restored in onCreate,
        // is present. Otherwise the request carries only the text fields.
        profileImageFile?.let { fileParams["profile_image"] = it }

        WebServiceClient.uploadFile(
            this,
            ApiUrls.editProfileUrl + PrefsHelper.getString("userId", ""),
            fileParams,
            bodyParams,
            signUpRequestTag,
            this
        )
    }

    /**
     * Each of the three gender helpers repaints all three options so that only one looks selected,
     * then sets the code uploadProfile sends. populateProfile and the click handlers share these
     * helpers.
     */
    private fun showGenderFemaleSelected() {
        rlMale.setBackgroundResource(R.drawable.bg_edittext)
        rlFemale.setBackgroundResource(R.drawable.bg_rounded_blue)
        tvMale.setTextColor(ContextCompat.getColor(this, R.color.color_login_creditional))
        tvFemale.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        rlOther.setBackgroundResource(R.drawable.bg_edittext)
        tvOther.setTextColor(ContextCompat.getColor(this, R.color.color_login_creditional))
        gender = "0"
    }

    private fun showGenderMaleSelected() {
        rlMale.setBackgroundResource(R.drawable.bg_rounded_blue)
        rlFemale.setBackgroundResource(R.drawable.bg_edittext)
        rlOther.setBackgroundResource(R.drawable.bg_edittext)
        tvOther.setTextColor(ContextCompat.getColor(this, R.color.color_login_creditional))
        tvMale.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        tvFemale.setTextColor(ContextCompat.getColor(this, R.color.color_login_creditional))
        gender = "1"
    }

    private fun showGenderOtherSelected() {
        rlMale.setBackgroundResource(R.drawable.bg_edittext)
        rlFemale.setBackgroundResource(R.drawable.bg_edittext)
        tvMale.setTextColor(ContextCompat.getColor(this, R.color.color_login_creditional))
        tvFemale.setTextColor(ContextCompat.getColor(this, R.color.color_login_creditional))
        rlOther.setBackgroundResource(R.drawable.bg_rounded_blue)
        tvOther.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        gender = "2"
    }

    /**
     * Parses the "profile_data" extra as UserDetails and copies it into the fields and views. It
     * relies on that extra being present, and on activity having been set by initViews.
     */
    private fun populateProfile() {
        val strProfileDetails = intent.getStringExtra("profile_data")
        val editProfileDTO: UserDetails =
            Gson().fromJson<UserDetails>(strProfileDetails, UserDetails::class.java)

        gender = editProfileDTO.getGender()
        userType = editProfileDTO.isSocialEmailVerified()
        userToken = editProfileDTO.getUserToken()
        profileStatus = editProfileDTO.getProfileStatus()

        // The number is taken from prefs, not from the JSON. onResume repeats this, so a number
        // changed on the verification screen shows up when the user comes back.
        edtMobileNumber.setText(PrefsHelper.getString("user_mobile", ""))
        if (PrefsHelper.getString("username", "") == "") {
            edtUserName.setVisibility(View.GONE)
            tvUsernameTitle.setVisibility(View.GONE)
        } else {
            edtUserName.setVisibility(View.GONE)
            tvUsernameTitle.setVisibility(View.GONE)
        }

        // Shows at most one "primary" label and records the type: "1" shows the e-mail label, "2"
        // the mobile label, and any other value shows neither and becomes "3".
        if (editProfileDTO.getPrimaryLogin() == "1") {
            tvPrimaryEmail.setVisibility(View.VISIBLE)
            tvPrimaryMobileNumber.setVisibility(View.GONE)
            primaryContactType = "1"
        } else if (editProfileDTO.getPrimaryLogin() == "2") {
            tvPrimaryEmail.setVisibility(View.GONE)
            tvPrimaryMobileNumber.setVisibility(View.VISIBLE)
            primaryContactType = "2"
        } else {
            primaryContactType = "3"
            tvPrimaryEmail.setVisibility(View.GONE)
            tvPrimaryMobileNumber.setVisibility(View.GONE)
        }

        // Any code other than "0" or "1", including "" or an unknown value, selects "other", which
        // also sets gender to "2".
        if (gender.equals("0", ignoreCase = true)) {
            showGenderFemaleSelected()
        } else if (gender.equals("1", ignoreCase = true)) {
            showGenderMaleSelected()
        } else {
            showGenderOtherSelected()
        }

        edtFirstName.setText(editProfileDTO.getFirstName())
        edtLastName.setText(editProfileDTO.getLastName())
        edtUserName.setText(editProfileDTO.getUsername())
        // Both "0000-00-00" and "" mean that no date is set. The field then shows the profile_dob
        // prompt string while dateOfBirth stays "".
        if (editProfileDTO.getDateOfBirth().equals("0000-00-00", ignoreCase = true)
            || editProfileDTO.getDateOfBirth().equals("", ignoreCase = true)
        ) {
            edtDob.setText(getResources().getString(R.string.profile_dob))
            dateOfBirth = ""
        } else {
            edtDob.setText(editProfileDTO.getDateOfBirth())
            // trim { it <= ' ' } removes leading and trailing characters at or below a space,
            // which covers spaces and control characters.
            dateOfBirth = edtDob.getText().toString().trim { it <= ' ' }
        }

        edtEmail.setText(editProfileDTO.getEmail())
        originalEmail = editProfileDTO.getEmail()

        // Puts the cursor after the loaded text in both name fields.
        edtFirstName.setSelection(edtFirstName.getText().length)
        edtLastName.setSelection(edtLastName.getText().length)
        // The e-mail field cannot get focus, so it cannot be typed into. It can only be clicked.
        edtEmail.setFocusable(false)
        edtEmail.setClickable(true)

        if (editProfileDTO.getProfileImage() != null
            && editProfileDTO.getProfileImage() != ""
        ) {
            // A separate Picasso with an HTTP/1.1-only OkHttp client is built here and used only
            // to invalidate the entry for the stored profile_image URL. The load below goes
            // through Picasso.get().
            val okHttpClient = OkHttpClient.Builder()
                .protocols(listOf(Protocol.HTTP_1_1))
                .build()

            val httpDownloader = OkHttp3Downloader(okHttpClient)

            val picasso =
                Picasso.Builder(activity!!).downloader(httpDownloader).build()
            picasso.invalidate(PrefsHelper.getString("profile_image", ""))

            // The image is resized to fit the view. The default user icon is used both while
            // loading and when the load fails.
            Picasso.get().load(AppHelper.passThrough(editProfileDTO.getProfileImage())).fit()
                .noFade()
                .placeholder(ContextCompat.getDrawable(this, R.mipmap.ic_user_icon_trans)!!)
                .error(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.ic_user_icon_trans
                    )!!
                )
                .into(trVouchersImage)
        } else {
            // Without an image URL the default icon is shown directly.
            trVouchersImage.setImageResource(R.mipmap.ic_user_icon_trans)
        }

        // The extra only overrides the default when present. A missing extra leaves
        // profileCompleted true.
        if (intent.hasExtra("profile_completed")) {
            profileCompleted = intent.getBooleanExtra("profile_completed", true)
        }
        tvLogout.setVisibility(View.GONE)
    }

    private fun fetchDeviceToken() {
        try {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                try {
                    deviceToken = token
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        // The username and date fields take clicks but not focus. Tapping the date field goes
        // through setDOB to the date picker.
        edtUserName.setFocusable(false)
        edtUserName.setClickable(true)
        edtDob.setFocusable(false)
        edtDob.setClickable(true)
        activity = this
        sessionManager = SessionManager(this@EditUserProfileActivity)
    }

    /**
     * Called from onResume, so it runs on first display and on every return to this screen.
     */
    private fun refreshMobileNumber() {
        edtMobileNumber.setText(PrefsHelper.getString("user_mobile", ""))
    }

    /**
     * "1" means deactivate and any other value means delete. Both paths check the network first
     * and show a toast instead of sending when it is down.
     */
    override fun onAccountActionConfirmed(deleteORDeactivate: String) {
        if (deleteORDeactivate == "1") {
            if (AppHelper.isNetworkAvailable(this@EditUserProfileActivity)) {
                requestDeactivateAccount()
            } else {
                AppUtils.showFailureToast(
                    this@EditUserProfileActivity,
                    getResources().getString(R.string.please_check_internet)
                )
            }
        } else {
            if (AppHelper.isNetworkAvailable(this@EditUserProfileActivity)) {
                requestDeleteAccount()
            } else {
                AppUtils.showFailureToast(
                    this@EditUserProfileActivity,
                    getResources().getString(R.string.please_check_internet)
                )
            }
        }
    }

    /**
     * Runs the same steps as clearSessionAndSignIn. It is reached from the logout dialog and after
     * a deactivate or delete reply.
     */
    private fun logoutUser() {
        sessionManager!!.logout()
        startActivity(
            Intent(this@EditUserProfileActivity, SignInActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    private fun confirmLogout() {
        logoutUser()
    }

    /**
     * Posts only user_id to the deactivate endpoint. Its reply goes to handleDeleteResponse, which
     * logs the user out.
     */
    private fun requestDeactivateAccount() {
        showLoadingDialog(this)
        val jsonObject = HashMap<String, String>()
        jsonObject["user_id"] = "" + PrefsHelper.getString("userId", "")
        WebServiceClient.postRequest(
            this,
            ApiUrls.userDeactivateUrl,
            jsonObject,
            deactivateAccountTag,
            this
        )
    }

    /**
     * Same request shape as requestDeactivateAccount, but sent to the delete endpoint under its
     * own tag.
     */
    private fun requestDeleteAccount() {
        showLoadingDialog(this)
        val jsonObject = HashMap<String, String>()
        jsonObject["user_id"] = "" + PrefsHelper.getString("userId", "")
        WebServiceClient.postRequest(
            this,
            ApiUrls.userDeleteOwnAccountUrl,
            jsonObject,
            deleteAccountTag,
            this
        )
    }

    /**
     * The picker dialog opens only when every permission asked for is granted. Any denial shows
     * the warning toast instead.
     */
    private fun checkCameraPermissions() {
        val permissionCallback = object : PermissionListener {
            override fun onPermissionGranted() {
                showImagePickerDialog()
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>) {
                AppUtils.showFailureToast(
                    this@EditUserProfileActivity,
                    resources.getString(R.string.permission_warning_message)
                )
            }
        }

        // From API 33 (TIRAMISU) on, images are read with READ_MEDIA_IMAGES. Older versions ask
        // for the storage read and write permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.create()
                .setPermissionListener(permissionCallback)
                .setDeniedMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                )
                .check()
        } else {
            TedPermission.create()
                .setPermissionListener(permissionCallback)
                .setDeniedMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .check()
        }
    }

    /**
     * Opens the picker with today as the initial date, while the max date set below blocks any day
     * later than eighteen years and one day ago.
     */
    private fun showDatePicker() {
        val curr_calender = Calendar.getInstance()
        val dpd = DatePickerDialog.newInstance(
            this,
            curr_calender[Calendar.YEAR], curr_calender[Calendar.MONTH],
            curr_calender[Calendar.DAY_OF_MONTH]
        )
        // latest selectable birth date: 18 years and one day ago
        val min_date_c = Calendar.getInstance()
        // Eighteen years are taken off first, then one more day, so the user must be older than
        // eighteen years to pick a date.
        min_date_c.add(Calendar.YEAR, -18)
        min_date_c.add(Calendar.DAY_OF_MONTH, -1)
        dpd.setMaxDate(min_date_c)
        dpd.setAccentColor(ContextCompat.getColor(this, R.color.colorAccent))
        dpd.show(getSupportFragmentManager(), "Datepickerdialog")
    }

    /**
     * Passes the number being verified, the messaging token and the user id to
     * VerifyPhoneNumberActivity, with directMobileLogin set to false.
     */
    private fun openVerifyPhone() {
        val intent = Intent(this@EditUserProfileActivity, VerifyPhoneNumberActivity::class.java)
        intent.putExtra("mobile", mobileNumber)
        intent.putExtra("directMobileLogin", false)
        intent.putExtra("fcmToken", deviceToken)
        intent.putExtra("userID", PrefsHelper.getString("userId", ""))
        startActivity(intent)
    }

    /**
     * Collects a new e-mail in a dialog, validates it and, when the network is up, closes the
     * dialog and sends a verification request.
     */
    private fun showResendEmailDialog() {
        val dg = Dialog(this@EditUserProfileActivity)
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dg.setContentView(R.layout.dialog_email_verify)
        val tvCancel = dg.findViewById(R.id.tvCancel) as TextView
        val tvResend = dg.findViewById(R.id.tvResend) as TextView
        val edtEmail = dg.findViewById(R.id.edtEmail) as EditText
        tvCancel.setOnClickListener { dg.dismiss() }
        tvResend.setOnClickListener(View.OnClickListener {
            val email = edtEmail.getText().toString()
            // The empty check runs on the raw text. Input made only of spaces, such as "   ",
            // passes it, trims to "", and then skips every branch below, so nothing happens and no
            // toast is shown.
            if (email.length == 0) {
                AppUtils.showFailureToast(
                    this@EditUserProfileActivity,
                    getString(R.string.enter_email_address)
                )
                return@OnClickListener
            }
            val trimmedEmail = email.trim { it <= ' ' }
            if (trimmedEmail.length > 0) {
                // The pattern is matched against the untrimmed text, so an address with a leading
                // or trailing space fails and shows the invalid-address toast.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    AppUtils.showFailureToast(
                        this@EditUserProfileActivity,
                        getString(R.string.enter_valid_email_address)
                    )
                    return@OnClickListener
                }
                if (AppHelper.isNetworkAvailable(this@EditUserProfileActivity)) {
                    dg.dismiss()
                    // Recorded before the request so that handleEmailUpdateResponse can store it
                    // and pass it on after a successful reply.
                    updatedTempEmail = email
                    requestEmailVerification(email)
                } else {
                    AppUtils.showFailureToast(
                        this@EditUserProfileActivity,
                        getString(R.string.please_check_internet)
                    )
                }
            }
        })
        dg.show()
    }

    /**
     * Asks the user to confirm the number just entered. Confirming, with the network up, sends the
     * OTP request.
     */
    private fun showPhoneVerifyDialog() {
        val dg = Dialog(this@EditUserProfileActivity)
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dg.setContentView(R.layout.dialog_email_alert)
        val tvTitle = dg.findViewById(R.id.tvTitle) as TextView
        val tvDesc = dg.findViewById(R.id.tvDesc) as TextView
        val tvCancel = dg.findViewById(R.id.tvCancel) as TextView
        val tvResend = dg.findViewById(R.id.tvResend) as TextView
        tvTitle.setText(getResources().getString(R.string.verify_number_screen_title))
        // trimIndent removes the shared indentation and the blank first and last lines, leaving
        // the number on one line and the description on the next.
        tvDesc.setText(
            """
             $mobileNumber
             ${getResources().getString(R.string.confirm_phone_desc)}
             """.trimIndent()
        )
        tvCancel.setText(getResources().getString(R.string.confirm_email_cancel))
        tvResend.setText(getResources().getString(R.string.confirm_email_done))
        tvCancel.setOnClickListener { dg.dismiss() }
        tvResend.setOnClickListener(View.OnClickListener {
            if (AppHelper.isNetworkAvailable(this@EditUserProfileActivity)) {
                dg.dismiss()
                sendOtpRequest()
            } else {
                AppUtils.showFailureToast(
                    this@EditUserProfileActivity,
                    getString(R.string.please_check_internet)
                )
            }
        })
        dg.show()
    }

    /**
     * Collects a new mobile number with a country picker. A valid entry closes this dialog and
     * opens the confirmation dialog.
     */
    private fun showPhoneNumberDialog() {
        dialogDirectMobileLogin = Dialog(this@EditUserProfileActivity)
        dialogDirectMobileLogin!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogDirectMobileLogin!!.setContentView(R.layout.dialog_phonenumber)
        val tvCancel = dialogDirectMobileLogin!!.findViewById(R.id.tvCancel) as TextView
        val tvResend = dialogDirectMobileLogin!!.findViewById(R.id.tvResend) as TextView
        val edtPhoneNumber = dialogDirectMobileLogin!!.findViewById(R.id.edtPhoneNumber) as EditText
        val ccp = dialogDirectMobileLogin!!.findViewById(R.id.ccp) as CountryCodePicker
        // After registration, ccp.isValid() checks the typed number against the country currently
        // selected.
        ccp.registerPhoneNumberTextView(edtPhoneNumber)
        // Read once when the dialog opens and again on each country change, so it always matches
        // the picker at the moment of submit.
        countryCode = ccp.getSelectedCountryCodeWithPlus()
        ccp.setOnCountryChangeListener { _ ->
            countryCode = ccp.getSelectedCountryCodeWithPlus()
        }
        tvCancel.setOnClickListener { dialogDirectMobileLogin!!.dismiss() }
        tvResend.setOnClickListener(View.OnClickListener {
            hideKeyboard(this@EditUserProfileActivity)
            if (AppHelper.isNetworkAvailable(this@EditUserProfileActivity)) {
                if (ccp.isValid()) {
                    dialogDirectMobileLogin!!.dismiss()
                    // The trimmed digits are appended straight after the plus-prefixed code, so
                    // the number must be typed without its country code.
                    mobileNumber =
                        countryCode + edtPhoneNumber.getText().toString().trim { it <= ' ' }
                    showPhoneVerifyDialog()
                } else {
                    AppUtils.showFailureToast(
                        this@EditUserProfileActivity,
                        getString(R.string.enter_valid_phone)
                    )
                }
            } else {
                AppUtils.showFailureToast(
                    this@EditUserProfileActivity,
                    getString(R.string.please_check_internet)
                )
            }
        })
        dialogDirectMobileLogin!!.show()
    }

    /**
     * Also stores the trimmed names and e-mail in fields as a side effect. The first name must
     * have at least 3 characters after trimming, so "  Al " fails and " Ali " passes. The last
     * name is not checked, and the e-mail only when non-empty. Only the first failure shows a
     * toast.
     */
    fun validateProfileForm(): Boolean {
        firstName = edtFirstName.getText().toString().trim { it <= ' ' }
        lastName = edtLastName.getText().toString().trim { it <= ' ' }
        emailAddress = edtEmail.getText().toString().trim { it <= ' ' }
        if (firstName.length == 0) {
            AppUtils.showFailureToast(this, getString(R.string.enter_first_name))
            return false
        } else {
            edtFirstName.setError(null)
        }
        if (firstName.length > 0) {
            if (firstName.length < 3) {
                AppUtils.showFailureToast(this, getString(R.string.enter_first_name_valid))
                return false
            } else {
                edtFirstName.setError(null)
            }
        }
        if (emailAddress.length > 0) {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                AppUtils.showFailureToast(this, getString(R.string.enter_valid_email_address))
                return false
            } else {
                edtEmail.setError(null)
            }
        }
        return true
    }

    /**
     * Validates the form and, when the network is up, starts the upload. saveAllProfileChange
     * checks the network before calling this.
     */
    fun submitProfile() {
        Log.d("EditProfile", "SignUp")
        if (!validateProfileForm()) {
            return
        }
        firstName = edtFirstName.getText().toString().trim { it <= ' ' }
        lastName = edtLastName.getText().toString().trim { it <= ' ' }
        if (AppHelper.isNetworkAvailable(this)) {
            uploadProfile()
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    /**
     * monthOfYear is zero-based, so 1 is added, and monthOfYear 0 becomes "1". The date is parsed
     * as MM/dd/yyyy and rewritten as zero-padded yyyy-MM-dd, so a day of 7 becomes "07".
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val strCurrentDate = (monthOfYear + 1).toString() + "/" + dayOfMonth + "/" + year
        Log.e("Selected Date : ", strCurrentDate)
        try {
            val format = SimpleDateFormat("MM/dd/yyyy")
            val selectedDate = format.parse(strCurrentDate)
            // This MM/dd/yyyy result is overwritten a few lines below. Only the yyyy-MM-dd form
            // reaches the field.
            var outputPattern = "MM/dd/yyyy"
            var outputFormat = SimpleDateFormat(outputPattern)
            var output = outputFormat.format(selectedDate)
            formattedDob = output!!
            println("final_date 1 : $formattedDob")

            outputPattern = "yyyy-MM-dd"
            outputFormat = SimpleDateFormat(outputPattern)
            output = outputFormat.format(selectedDate)
            formattedDob = output!!
            println("current_date : $selectedDate")
            println("final_date 2 : $formattedDob")
            val currentCal = Calendar.getInstance()
            val currentDatePattern = "MM/dd/yyyy"
            val currentSDF = SimpleDateFormat(currentDatePattern)
            val currentStringDateParsed = currentSDF.format(currentCal.getTime())
            currentSDF.parse(currentStringDateParsed)
            edtDob.setText("" + formattedDob)
            edtDob.setError(null)
            // dateOfBirth is read back from the field just set, so it equals formattedDob.
            dateOfBirth = edtDob.getText().toString().trim { it <= ' ' }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * The authority string must match a FileProvider declared for the app. If creating the file
     * fails, imageUri keeps its previous value and the camera is still launched.
     */
    fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            imageUri = FileProvider.getUriForFile(
                this, "com.priratix.provider", createImageFile()
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, cameraRequestCode)
    }

    /**
     * The pick intent is wrapped in a chooser. The chosen image URI returns in the result's data
     * under galleryRequestCode.
     */
    fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(
            Intent.createChooser(intent, "Select File"), galleryRequestCode
        )
    }

    /**
     * Shows the server's message in a toast without checking success, then logs out. Both the
     * deactivate and the delete replies come here.
     */
    fun handleDeleteResponse(response: String) {
        val deleteResponse: ApiResponse =
            Gson().fromJson<ApiResponse>(response, ApiResponse::class.java)
        AppUtils.showFailureToast(this, deleteResponse.getMessage())
        logoutUser()
    }

    // isFrom "1": profile saved, "2": verification e-mail resent
    fun handleEmailUpdateResponse(response: String?, isFrom: String) {
        // The flag is set before parsing, so it is set even when the reply turns out to be a
        // failure.
        AppUtils.updateDialogShown = true
        val profileUpdateResponse: ApiResponse =
            Gson().fromJson<ApiResponse>(response, ApiResponse::class.java)
        try {
            // An inactive account ends the session and opens sign-in. An unsuccessful reply only
            // shows its message and leaves the user on this screen.
            if (!profileUpdateResponse.isActive()) {
                AppUtils.showFailureToast(this@EditUserProfileActivity, profileUpdateResponse.getMessage())
                clearSessionAndSignIn()
                return
            }
            if (!profileUpdateResponse.isSuccess()) {
                AppUtils.showFailureToast(this@EditUserProfileActivity, profileUpdateResponse.getMessage())
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PrefsHelper.putString("updated_temp_email_id", updatedTempEmail)
        // Case "1" (profile saved) leaves this screen. Any other case opens the e-mail
        // verification screen with the pending address and the messaging token.
        if (isFrom == "1") {
            onBackPressed()
        } else {
            val intent =
                Intent(this@EditUserProfileActivity, EmailVerifyStepOneActivity::class.java)
            intent.putExtra("userEmail", updatedTempEmail)
            intent.putExtra("fcmToken", deviceToken)
            startActivity(intent)
        }
    }

    /**
     * Parses the OTP reply. When forceUpdateIfRequired returns 1 nothing else happens, a failed
     * reply shows its message, and a successful one opens phone verification.
     */
    fun handleMobileUpdateResponse(response: String?) {
        val otpDTO: ApiResponse =
            Gson().fromJson<ApiResponse>(response, ApiResponse::class.java)
        if (AppHelper.forceUpdateIfRequired(
                this@EditUserProfileActivity,
                otpDTO.getForceToUpdate()
            ) == 1
        ) {
            return
        }
        if (!otpDTO.isSuccess()) {
            AppUtils.showFailureToast(this@EditUserProfileActivity, otpDTO.getMessage())
            return
        }
        openVerifyPhone()
    }

    /**
     * Taps are matched by comparing label text, so changing a label in the array has to keep the
     * comparisons below in step.
     */
    protected fun showImagePickerDialog() {
        val items = arrayOf<String>("Take Photo", "Choose Existing", "Cancel")
        val adapter = ArrayAdapter<String>(
            activity!!, R.layout.dialog_choose_photo, items
        )
        val builder = AlertDialog.Builder(activity)
        builder.setAdapter(adapter) { dialog, which ->
            if (items[which] == "Take Photo") {
                // The flag is set before the camera starts and cleared in onActivityResult, so
                // repeated taps while the camera is open do nothing.
                if (!photoCaptureInProgress) {
                    photoCaptureInProgress = true
                    openCamera()
                }
            } else if (items[which] == "Choose Existing") {
                openGallery()
            } else if (items[which] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.create().show()
    }

    /**
     * Runs the permission check, which leads to the picker dialog.
     */
    @OnClick
    fun changeProfileImage() {
        checkCameraPermissions()
    }

    /**
     * Routes each reply by tag. Every branch dismisses the loading dialog, and an exception thrown
     * by a handler is only logged. A tag that matches no branch is ignored and leaves the dialog
     * open.
     */
    override fun onAuthSuccess(responce: String, TAG: String) {
        if ((TAG == signUpRequestTag)) {
            try {
                dismissLoadingDialogForActivity(this)
                handleEmailUpdateResponse(responce, "1")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG.equals(resendEmailTag, ignoreCase = true)) {
            try {
                dismissLoadingDialogForActivity(this)
                handleEmailUpdateResponse(responce, "2")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG == otpRequestTag) {
            dismissLoadingDialogForActivity(this)
            try {
                handleMobileUpdateResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG == deactivateAccountTag) {
            dismissLoadingDialogForActivity(this)
            try {
                handleDeleteResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG == deleteAccountTag) {
            dismissLoadingDialogForActivity(this)
            try {
                handleDeleteResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used for every tag: it closes the loading dialog and shows the raw response text as the
     * toast.
     */
    override fun onAuthFailure(response: String, tag: String) {
        dismissLoadingDialogForActivity(this)
        AppUtils.showFailureToast(this, response)
    }

    /**
     * The camera or gallery result starts a 1:1 crop with guidelines. The crop result comes back
     * here under CROP_IMAGE_ACTIVITY_REQUEST_CODE and becomes the new profile image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The camera is back, with a photo or cancelled, so "Take Photo" may start it again.
        if (requestCode == cameraRequestCode) photoCaptureInProgress = false
        // Leaves only when the result is not OK and carries no data. A non-OK crop result that
        // carries data still reaches the crop branch, so its error can be shown.
        if (resultCode != RESULT_OK && data == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            // The camera writes to the EXTRA_OUTPUT target, so the photo is read from imageUri and
            // data is not used.
            if (requestCode == cameraRequestCode) {
                try {
                    CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == galleryRequestCode) {
                // Gallery results carry the picked image URI in data.
                imageUri = data!!.data
                try {
                    CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri: Uri = result.getUri()
                try {
                    // The cropped file replaces profileImageFile and is uploaded with the next
                    // save.
                    profileImageFile = File(resultUri.getPath())
                    // The capture flag is cleared when the camera returns, and again here.
                    photoCaptureInProgress = false
                    val imgLoader: RequestBuilder<Drawable> =
                        Glide.with(this)
                            .load(File(resultUri.getPath()))
                            .apply(
                                RequestOptions.placeholderOf(
                                    R.mipmap.ic_user_icon_trans
                                )
                                    .error(R.mipmap.ic_user_icon_trans)
                            )
                    imgLoader.into(trVouchersImage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // These are set after the try block, so they still apply when the preview load
                // throws.
                isProfileImageChanged = true
                deletePhotoFlag = 0
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                AppUtils.showFailureToast(this, result.getError().message)
            }
        }
        // Passed on so the base activity also sees the result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @OnClick
    fun onBackScreen() {
        onBackPressed()
    }

    /**
     * ButterKnife.bind must come before initViews and populateProfile, because both use the bound
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        ButterKnife.bind(this)
        initViews()
        populateProfile()
        fetchDeviceToken()
        // restore a photo capture interrupted by recreation
        try {
            if (savedInstanceState != null) {
                photoCaptureInProgress = savedInstanceState.getBoolean(captureInProgressKey)
                savedPhotoPath = savedInstanceState.getString(capturePhotoPathKey)
                imageUri = savedInstanceState.getParcelable(captureUriKey)
            } else {
                photoCaptureInProgress = false
            }
            profileImageFile = File(savedPhotoPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the confirm dialog with "1". Confirming leads to onAccountActionConfirmed("1") and the
     * deactivate request.
     */
    @OnClick
    fun onDeactivateUserAccount() {
        animateButtonZoomOut(this, btnDeActivateAccount)
        val dialogConfirm = DialogConfirmDeactivateAccount(this, "1", this)
        dialogConfirm.show()
    }

    /**
     * Opens the same confirm dialog with "2", which leads to the delete request.
     */
    @OnClick
    fun onDeleteUserAccount() {
        animateButtonZoomOut(this, btnDeleteAccount)
        val dialogConfirm = DialogConfirmDeactivateAccount(this, "2", this)
        dialogConfirm.show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Opens the phone dialog unless primaryContactType is "2".
     */
    @OnClick
    fun onPhoneClick() {
        if (primaryContactType != "2") {
            showPhoneNumberDialog()
        }
    }

    /**
     * Reloads the stored mobile number each time the screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        refreshMobileNumber()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag and path are written only when a file exists. Otherwise the restore in onCreate
        // reads false for the flag and null for the path. The camera's target is always kept, for
        // a capture that is still running.
        outState.putParcelable(captureUriKey, imageUri)
        if (profileImageFile != null) {
            outState.putBoolean(captureInProgressKey, photoCaptureInProgress)
            outState.putString(capturePhotoPathKey, profileImageFile!!.getAbsolutePath())
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Opens the e-mail dialog unless primaryContactType is "1".
     */
    @OnClick
    fun resendVerifiedEmailLink() {
        if (primaryContactType != "1") {
            showResendEmailDialog()
        }
    }

    /**
     * Animates the button, then saves only when the network is up. Otherwise it shows the internet
     * toast.
     */
    @OnClick
    fun saveAllProfileChange() {
        animateButtonZoomOut(this, btnSaveChanges)
        if (AppHelper.isNetworkAvailable(this@EditUserProfileActivity)) {
            submitProfile()
        } else {
            AppUtils.showFailureToast(
                this@EditUserProfileActivity,
                getResources().getString(R.string.please_check_internet)
            )
        }
    }

    /**
     * Each gender click handler calls the matching helper, which repaints the options and sets the
     * gender code.
     */
    @OnClick
    fun selectGenderFeMale() {
        showGenderFemaleSelected()
    }

    @OnClick
    fun selectGenderMale() {
        showGenderMaleSelected()
    }

    @OnClick
    fun selectGenderOther() {
        showGenderOtherSelected()
    }

    /**
     * Hides the keyboard before showing the picker, so the keyboard does not stay open over the
     * dialog.
     */
    @OnClick
    fun setDOB() {
        hideKeyboard(this)
        showDatePicker()
    }

    /**
     * Reuses the dialog_email_alert layout with logout texts. Its tvResend button acts as "yes"
     * and logs the user out after the dialog closes.
     */
    @OnClick
    fun showLogoutDialog() {
        val dg = Dialog(this@EditUserProfileActivity)
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dg.setContentView(R.layout.dialog_email_alert)
        dg.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val tvTitle = dg.findViewById(R.id.tvTitle) as TextView
        val tvDesc = dg.findViewById(R.id.tvDesc) as TextView
        val tvCancel = dg.findViewById(R.id.tvCancel) as TextView
        val tvResend = dg.findViewById(R.id.tvResend) as TextView
        tvTitle.setText(getResources().getString(R.string.logout_title))
        tvDesc.setText(getResources().getString(R.string.are_you_sure_you_want_to_logout))
        tvCancel.setText(getResources().getString(R.string.logout_no))
        tvResend.setText(getResources().getString(R.string.logout_yes))
        tvCancel.setOnClickListener { dg.dismiss() }
        tvResend.setOnClickListener {
            dg.dismiss()
            confirmLogout()
        }
        dg.show()
    }
}

/*
 * Runs the sign-in screen, where a user must tick a terms checkbox before signing in with Google
 * or through the Auth0 web login, and the result is then routed to the home screen or to payment
 * setup. Each path collects an identity and hands it to the SocialLoginPresenter. Google results
 * are passed to registerGoogleUser, and Auth0 ID tokens are passed to socialLogin. The presenter
 * answers through the AuthView callbacks implemented here: onLoginResponse for a secondary-account
 * prompt, onProfileResponse to choose the next screen, and onPaymentTokenReceived to finish into
 * payment information. The fields hold the Google profile and device token between the
 * asynchronous steps, so later calls reuse the values captured by earlier ones.
 */
package com.priratix.authentication.login.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseLoadingActivity
import com.gun0912.tedpermission.PermissionListener
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.priratix.R
import com.priratix.authentication.activity.TermsAndConditionActivity
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.bottomsheet.DialogSecondayAccountAlert
import com.priratix.profile.activity.PaymentInformationActivity
import app.databinding.SelectableItemBinding
import app.ui.listener.ClickListener
import app.login.AuthView
import app.login.SocialLoginPresenter
import model.LoginInfoResponse
import com.gun0912.tedpermission.normal.TedPermission
import prefs.PrefsHelper
import model.ApiResponse
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import viewmodel.ViewModelFactory

/**
 * Acts as both the presenter's AuthView and the ClickListener for the layout's buttons, so
 * presenter results and button taps both arrive as overrides on this class.
 */
class SignInActivity : BaseLoadingActivity(), AuthView, ClickListener {

    private lateinit var binding: SelectableItemBinding
    lateinit var signInViewModel: SocialLoginPresenter
    /**
     * Created in setupAuth; it stays null before that, and the safe calls then skip markLoggedIn.
     */
    private var sessionManager: SessionManager? = null

    /**
     * Built in configureGoogleSignIn; launchGoogleSignIn dereferences it with !!, so it depends on
     * setupAuth having run in onCreate.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null
    private lateinit var account: Auth0
    private lateinit var apiClient: AuthenticationAPIClient
    private lateinit var manager: CredentialsManager
    /**
     * Request code that onActivityResult compares against to recognise the Google sign-in result.
     */
    private val signInRequestCode = 9001

    /**
     * These fields keep the last Google profile so that onConfirmSecondaryLogin can resend the
     * same data after the dialog, changing only loginType.
     */
    private var email = ""
    private var displayName = ""
    private var googleId = ""
    private var firstName = ""
    private var lastName = ""
    /**
     * Sent as "1" on the first Google registration and switched to "0" once the user confirms the
     * secondary-account dialog; it is never reset to "1" afterwards.
     */
    private var loginType = "1"
    /**
     * Filled asynchronously by fetchFcmToken and stays empty until that listener fires, so a
     * sign-in made before then sends an empty token.
     */
    private var deviceToken = ""
    /**
     * Starts empty, so both the Google and the Auth0 buttons refuse to act until the checkbox has
     * set it to "1".
     */
    private var termsAccepted = ""
    /**
     * Logout callback: a successful logout goes straight into a new Auth0 login, so both the login
     * toggle and the logout button end with the login page open.
     */
    private val authCallback = object : Callback<Void?, AuthenticationException> {
        override fun onFailure(error: AuthenticationException) {
            showMessage(error.localizedMessage)
        }

        override fun onSuccess(v: Void?) {
            startAuth0Login()
        }
    }

    /**
     * Refreshes the cached version name, then asks the presenter for a payment token; the reply
     * arrives in onPaymentTokenReceived, which dismisses the loading dialog shown here.
     */
    private fun completeSignIn() {
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showLoadingDialog(this)
        signInViewModel.fetchPaymentToken()

    }

    /**
     * Opens payment setup with profile_completed set to false; the callers decide whether this
     * screen finishes afterwards.
     */
    private fun openPaymentInformation() {
        val intent = Intent(this, PaymentInformationActivity::class.java)
        intent.putExtra("profile_completed", false)
        startActivity(intent)
    }

    /**
     * For example, if stored credentials are still valid, the session is logged out first and
     * authCallback then starts a fresh login; otherwise the login starts directly.
     */
    private fun toggleAuth0Session() {
        if (manager.hasValidCredentials()) {
            clearAuth0Session()
        } else {
            startAuth0Login()
        }
    }

    /**
     * Asks Firebase Messaging for the device token without blocking; only a successful result
     * updates deviceToken, and failures leave it empty.
     */
    private fun fetchFcmToken() {
        try {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    try {
                        deviceToken = token.toString()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * getResult throws ApiException when the user cancels or sign-in fails, and that path is only
     * logged, so nothing further happens.
     */
    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            val account = task.getResult(ApiException::class.java)
            processGoogleAccount(account)
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    /**
     * Must run after binding is set in onCreate, because it wires the checkbox and the policy
     * text.
     */
    private fun setupAuth() {
        val clientId: String = getString(R.string.com_auth0_client_id)
        val domain: String = getString(R.string.com_auth0_domain)
        account = Auth0(clientId, domain)
        apiClient = AuthenticationAPIClient(account)
        // Credentials are kept in SharedPreferences through this manager, so hasValidCredentials
        // in toggleAuth0Session can see a session from an earlier launch.
        manager = CredentialsManager(apiClient, SharedPreferencesStorage(this))
        sessionManager = SessionManager(this)

        configureGoogleSignIn()
        fetchFcmToken()
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setupPrivacyPolicyText()

        // Ticking the box both accepts the terms and asks for location permission; a denial
        // unticks it again, which leaves termsAccepted at "0".
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                termsAccepted = "1"
                requestLocationPermissions()
            } else {
                termsAccepted = "0"
            }
        }
    }

    /**
     * Requests the email scope so that processGoogleAccount receives an email address along with
     * the account id and display name.
     */
    private fun configureGoogleSignIn() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /**
     * Opens the hosted Auth0 login in a browser with the configured scheme, scopes and API
     * audience; the result comes back to the callback below.
     */
    private fun startAuth0Login() {
        WebAuthProvider.login(account)
            .withScheme(getString(R.string.com_auth0_scheme))
            .withScope("openid profile email offline_access read:current_user update:current_user_metadata")
            .withAudience("https://${getString(R.string.com_auth0_domain)}/api/v2/")
            .start(this, object : Callback<Credentials, AuthenticationException> {
                override fun onFailure(exception: AuthenticationException) {
                    showMessage(exception.description + " " + exception.localizedMessage)
                }

                // The loading dialog stays up until fetchUserProfile's callback replaces it or a
                // failure calls showMessage.
                override fun onSuccess(credentials: Credentials) {
                    manager.saveCredentials(credentials)
                    showLoadingDialog(this@SignInActivity)
                    fetchUserProfile(credentials)
                }
            })
    }

    /**
     * Clears the stored ID token and the local credentials before the browser logout, so the local
     * session is gone even if the logout call fails.
     */
    private fun clearAuth0Session() {
        PrefsHelper.saveString("AUTH0_ID_TOKEN", "")
        manager.clearCredentials()
        WebAuthProvider.logout(account)
            .withScheme(getString(R.string.com_auth0_scheme))
            .start(this, authCallback)
    }

    /**
     * On denial, the toast is shown and the checkbox is unticked, which also fires the checkbox
     * listener and sets termsAccepted to "0" again.
     */
    private fun requestLocationPermissions() {
        val callback: PermissionListener = object : PermissionListener {
            override fun onPermissionDenied(deniedPermissions: List<String>) {
               try {
                   AppUtils.showFailureToast(this@SignInActivity, resources.getString(R.string.permission_warning_message))
                   try {
                       termsAccepted = "0"
                       binding.checkBox.isChecked = false
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }

               }catch (ex: java.lang.Exception) {
                   ex.printStackTrace()
               }
            }

            // A grant needs no action because the checkbox is already ticked and termsAccepted is
            // already "1".
            override fun onPermissionGranted() {
            }
        }
        TedPermission.create()
            .setPermissionListener(callback)
            .setRationaleMessage(getString(R.string.permission_warning_message))
            .setPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            .check()
    }

    /**
     * The result is delivered to onActivityResult with signInRequestCode.
     */
    private fun launchGoogleSignIn() {
        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, signInRequestCode)
    }

    /**
     * Registers the Google user with the presenter, using loginType "1" unless a secondary login
     * was confirmed earlier.
     */
    private fun processGoogleAccount(account: GoogleSignInAccount) {
        try {
            googleId = "${account.id}"
            email = "${account.email}"
            displayName = "${account.displayName}"
            // String templates turn a null email into the text "null", so that case is reset to an
            // empty string.
            if (email.equals("null", ignoreCase = true)) {
                email = ""
            }
            try {
                // The name is split on whitespace, so "Ann Lee" gives first "Ann" and last "Lee".
                // With a single word, index 1 throws, the catch only logs it, and lastName keeps
                // whatever value it had before.
                firstName = "" + displayName.split("\\s+".toRegex())
                    .toTypedArray()[0];
                lastName = "" + displayName.split("\\s+".toRegex())
                    .toTypedArray()[1];
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without a network, the user only sees a toast and the Google account data stays in
            // the fields.
            if (AppHelper.isNetworkAvailable(this)) {
                showLoadingDialog(this)
                signInViewModel.registerGoogleUser(
                    this,
                    email,
                    googleId,
                    deviceToken,
                    firstName,
                    lastName,
                    loginType
                )
            } else {
                hideKeyboard(this)
                AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
            }

        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Fetches the user profile with the access token, then sends the ID token to the presenter,
     * tagged with how the user signed in.
     */
    private fun fetchUserProfile(credentials: Credentials?) {
        // This throws NullPointerException if the credentials or their access token are null.
        val accessToken = credentials!!.accessToken!!
        // Builds a new client on the same Auth0 account to request the user info.
        val auth0Client = AuthenticationAPIClient(account)
        auth0Client.userInfo(accessToken)
            .start(object : Callback<UserProfile, AuthenticationException> {
                override fun onFailure(exception: AuthenticationException) {
                    showMessage(exception.description + " " + exception.localizedMessage)
                }

                override fun onSuccess(profile: UserProfile) {
                    dismissLoadingDialog()
                    showLoadingDialog(this@SignInActivity)
                    // The provider is read from the user id in a fixed order: an id containing
                    // "email" stays "email", then "sms" gives "mobile", then "google" gives
                    // "social_google", and any other id gives "social_apple".
                    var socialid = "email";
                    if (!profile.id.toString().contains("email")) {
                        socialid = if (profile.id.toString().contains("sms")) {
                            "mobile"
                        } else if (profile.id.toString().contains("google")) {
                            "social_google"
                        } else {
                            "social_apple"
                        }
                    }
                    // The same credentials.idToken value is stored here and cleared again by
                    // clearAuth0Session.
                    PrefsHelper.saveString("AUTH0_ID_TOKEN", credentials.idToken)
                    signInViewModel.socialLogin(credentials.idToken, deviceToken, socialid)
                }
            })
    }

    /**
     * Styles fixed character ranges of the privacy-policy string as three clickable links, each
     * opening the terms screen with a different flag.
     */
    private fun setupPrivacyPolicyText() {
        val privacyPolicy = resources.getString(R.string.pd_privacy_policy)
        val mySpannableString = SpannableString(privacyPolicy)
        // Each ClickableSpan switches off its own underline in updateDrawState; the separate
        // UnderlineSpans below then decide which ranges are underlined.
        val termsAndConditionClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
               val intent= Intent(this@SignInActivity, TermsAndConditionActivity::class.java)
                intent.putExtra("isTermsAndCondition",true)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }


        val termsAndAgreementClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent= Intent(this@SignInActivity, TermsAndConditionActivity::class.java)
                intent.putExtra("isUserAgreement",true)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }


        val termsAndPrivacyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent= Intent(this@SignInActivity, TermsAndConditionActivity::class.java)
                intent.putExtra("isPrivacyPolicy",true)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        // The offsets are fixed positions in the string resource. A shorter string makes setSpan
        // throw, and the catch then leaves textOne without the styled text.
        try {
            mySpannableString.setSpan(termsAndConditionClick, 29, 49, 0)
            mySpannableString.setSpan(termsAndAgreementClick, 51, 65, 0)
            mySpannableString.setSpan(termsAndPrivacyClick, 70, 84, 0)
            mySpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_black
                    )
                ), 0, 28, 0
            )
            mySpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.color_black
                    )
                ), 66, 69, 0
            )
            // These underline and colour spans follow the three link ranges, while the black spans
            // cover the plain text between them.
            mySpannableString.setSpan(UnderlineSpan(), 29, 49, 0)
            mySpannableString.setSpan(UnderlineSpan(), 50, 65, 0)
            mySpannableString.setSpan(UnderlineSpan(), 70, 84, 0)
            mySpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this, R.color.login_app_gredient_color_two
                    )
                ), 29, 49, 0
            )
            mySpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this, R.color.login_app_gredient_color_two
                    )
                ), 51, 65, 0
            )
            mySpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this, R.color.login_app_gredient_color_two
                    )
                ), 70, 84, 0
            )


            binding.textOne.movementMethod =
                LinkMovementMethod.getInstance() // without this click is not working

            binding.textOne.setText(mySpannableString, TextView.BufferType.SPANNABLE)
            // Selecting the view lets features that depend on the selected state, such as marquee
            // scrolling, take effect.
            binding.textOne.isSelected = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the terms flag first and the network second, and shows a different toast for each
     * failure.
     */
    override fun onGoogleLoginClick() {
        animateLayoutZoomOut(this, binding.rlLoginViewGoogle)
        if (termsAccepted.equals("1")) {
            if (AppHelper.isNetworkAvailable(this))
                launchGoogleSignIn()
            else
                AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        } else {
            AppUtils.showFailureToast(this, getString(R.string.sign_up_validate_terms))
        }
    }

    /**
     * The presenter calls this when the account needs confirmation. The dialog gets this activity
     * as its listener, so confirming it comes back as onConfirmSecondaryLogin.
     */
    override fun onLoginResponse(modelLoginResponse: LoginInfoResponse) {
        dismissLoadingDialog()
        onInitViews()
        DialogSecondayAccountAlert(this,modelLoginResponse.message,this).show()
    }

    /**
     * This logout is followed by a new login page, because authCallback starts the login once the
     * logout succeeds.
     */
    override fun onAuth0LogoutClick() {
        animateLayoutZoomOut(this, binding.rlAuth0Logout)
        clearAuth0Session()
    }

    /**
     * Repeats the Google registration with the stored profile fields, with loginType set to "0" to
     * confirm the secondary account.
     */
    override fun onConfirmSecondaryLogin() {
        loginType = "0";
        if (AppHelper.isNetworkAvailable(this)) {
            showLoadingDialog(this)
            signInViewModel.registerGoogleUser(
                this,
                email,
                googleId,
                deviceToken,
                firstName,
                lastName,
                loginType
            )
        } else {
            hideKeyboard(this)
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }

    }

    override fun showMessage(s: String?) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(this, s.toString())
    }

    /**
     * Unlike showMessage, this also clears every stored preference, including any saved tokens.
     */
    override fun showError(s: String?) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(this, s)
        PrefsHelper.clear()
    }

    /**
     * Returns whatever AppHelper.forceUpdateIfRequired reports for the update status string.
     */
    override fun handleStatus(updateRes: String): Int {
        dismissLoadingDialog()
        return AppHelper.forceUpdateIfRequired(this, updateRes)
    }

    /**
     * Routes the user after a successful login: to payment information or payment-token retrieval
     * when payment is required, and to the home screen otherwise.
     */
    override fun onProfileResponse(modelLoginResponse: LoginInfoResponse) {
        hideKeyboard(this)
        dismissLoadingDialog()
        try {
            // An empty users list throws here, and the catch below sends the user to the home
            // screen.
            val paymentRequired = modelLoginResponse.users[0].paymentRequired
            if (paymentRequired.equals("1")) {
                // A payment token stored by onPaymentTokenReceived sends the user to payment information
                // instead of finishing sign-in.
                val paymentToken = PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "");
                if (paymentToken.isNotEmpty()) {
                    openPaymentInformation();
                } else {
                    completeSignIn();
                    // This screen finishes in onPaymentTokenReceived, once the token has come.
                    sessionManager?.markLoggedIn()
                    return
                }
            } else {
                // CLEAR_TOP reuses a running HomeActivity and removes the activities above it; the
                // referral code is read from preferences and passed along.
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("referral_code", PrefsHelper.getString("show_referral_popup", ""))
                intent.putExtra("showCovid", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }catch (ex : java.lang.Exception) {
            // Any failure while reading the response falls back to the same home navigation as the
            // normal branch.
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("referral_code", PrefsHelper.getString("show_referral_popup", ""))
            intent.putExtra("showCovid", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // This runs on every other path, including the catch, so the activity finishes and is
        // marked as logged in.
        finish()
        sessionManager?.markLoggedIn()
    }

    /**
     * Completes the branch that completeSignIn started. The token is stored so that a later
     * onProfileResponse goes straight to payment information.
     */
    override fun onPaymentTokenReceived(response: ApiResponse) {
        dismissLoadingDialog()
        PrefsHelper.saveString("LOGIN_USER_PAYMENT_TOKEN", response.token);
        openPaymentInformation();
        finish()
    }

    override fun onOtherOptionsClick() {
        animateLayoutZoomOut(this, binding.rlOtherOptions)
        if (termsAccepted.equals("1"))
            startActivity(Intent(this, SignUpEmailNumebrActivity::class.java))
        else
            AppUtils.showFailureToast(this, getString(R.string.sign_up_validate_terms))
    }

    /**
     * Only the Google sign-in request code is handled here; other results go only to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }

    /**
     * Order matters: binding must exist before setupAuth wires the views, and the presenter must
     * hold this view reference before any callback can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signin)
        signInViewModel = ViewModelProvider(this,
            ViewModelFactory(this)
        )[SocialLoginPresenter::class.java]
        // Gives the presenter this activity as its AuthView, so results come back through the
        // overrides above.
        signInViewModel.setReference(this)
        binding.viewModel = signInViewModel
        setupAuth()
    }

    /**
     * Needs both the accepted terms and a network connection before toggleAuth0Session decides
     * between logging out and logging in.
     */
    override fun onAuth0LoginClick() {
        animateLayoutZoomOut(this, binding.rlAuth0Login)
        if (termsAccepted.equals("1")) {
            if (AppHelper.isNetworkAvailable(this))
                toggleAuth0Session()
            else
                AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        } else
            AppUtils.showFailureToast(this, getString(R.string.sign_up_validate_terms))
    }
}

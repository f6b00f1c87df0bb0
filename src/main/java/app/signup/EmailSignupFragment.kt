package app.signup

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.priratix.R
import com.priratix.authentication.login.view.activity.EmailVerifyStepOneActivity
import com.priratix.booking.bottomsheet.DialogSecondayAccountAlert
import app.databinding.AbstractEmailBinding
import app.ui.listener.ClickListener
import app.loading.LoadingFragment
import app.lock.AppHelper
import app.lock.AppUtils
import app.login.SecondaryContactPresenter
import app.login.SecondaryContactView
import model.LoginInfoResponse
import viewmodel.ViewModelFactory

class EmailSignupFragment : LoadingFragment(), SecondaryContactView, ClickListener {
    lateinit var signupWithEmailViewModel: SecondaryContactPresenter
    lateinit var binding : AbstractEmailBinding
    private var fcmToken = ""
    private var resendFlag = "1" // 1->regular resend ,0->forcetake over


    /**
     * This method fetches FCM token of the device
     */
    private fun fetchFcmToken(){
        // Only a success listener is attached, so if the token task fails fcmToken stays empty.
        // The catch covers only errors thrown while registering the listener.
        try {
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                try {
                    fcmToken = it.toString()

                } catch (e:Exception){
                    e.printStackTrace()
                }
            }

        } catch (e:Exception){

        }
    }


    /**
     * This method opens step 1 of email verification
     */

    private fun openVerifyStep(){
        val intent = Intent(activity, EmailVerifyStepOneActivity::class.java)
        intent.putExtra("userEmail", binding.emailEditText.text.toString())
        intent.putExtra("fcmToken", fcmToken)
        startActivity(intent)

    }

    fun validateEmail(): Boolean {
        val email = binding.emailEditText.text.toString()

        if (email.isBlank()) {
            AppUtils.showFailureToast(activity,getString(R.string.enter_email_address))
            return false
        } else {
            binding.emailEditText.setError(null)
        }

        if (email.trim { it <= ' ' }.isNotEmpty()) {
            // The pattern must match the whole untrimmed text, so leading or trailing spaces are
            // rejected here.
            if (!Patterns.EMAIL_ADDRESS.matcher(email)
                    .matches()
            ) {
                AppUtils.showFailureToast(activity,getString(R.string.enter_valid_email_address))
                return false
            } else {
                binding.emailEditText.setError(null)
            }
        }

        return true
    }


    fun submitEmail() {
        if (!validateEmail()) {
            return
        }

        val email = binding.emailEditText.text.toString()

        if (!AppHelper.isNetworkAvailable(activity)) {

            AppUtils.showFailureToast(activity, getString(R.string.please_check_internet))
        } else {
            // Every callback that ends this request (showError, showMessage, handleStatus,
            // onSecondaryContactSaved) dismisses this dialog.
            showLoadingDialog(activity)

            // requireActivity throws if the fragment is no longer attached.
            signupWithEmailViewModel.submitSecondaryContact(requireActivity(), email, fcmToken, resendFlag)
        }
    }


    /**
     * This method is triggered upon confirmation for secondary account login
     */
    override fun onConfirmSecondaryLogin() {
        // Set before submitEmail, which reads resendFlag when sending the request.
        resendFlag = "0"
        submitEmail()

    }

    /**
     * This method shows the associated error message
     * param message has to be shown as error message
     */
    override fun showError(message: String) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(requireContext(),message)
    }


    /**
     * This method shows the associated message
     * param message has to be shown
     */
    override fun showMessage(message: String) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(requireContext(),message)
    }


    override fun handleStatus(status: String): Int {
        dismissLoadingDialog()

        // Always returns 1, whatever status holds.
        return 1
    }

    /**
     * This method animates the verify button and submits the email as a regular resend
     */
    override fun onVerifyClick() {
        if (activity != null) {
            zoomOutButton(activity, binding.btnVerify)
        }

        // Reset to "1" before resubmitting, so a submit after a force take-over goes out as a
        // regular resend again.
        resendFlag = "1"
        submitEmail()

    }

    /**
     * This method shows the secondary account alert if required, otherwise opens the email verification
     */
    override fun onSecondaryContactSaved(response: LoginInfoResponse) {
        dismissLoadingDialog()

        // Only the exact string "1" opens the alert. This fragment is its listener, so confirming
        // leads to onConfirmSecondaryLogin and a resubmit with resendFlag "0".
        if (response.secondaryAccount.equals("1")) {

            val dialogSecondaryAccountAlert = DialogSecondayAccountAlert(requireActivity(),
                response.message, this)
            dialogSecondaryAccountAlert.show()
        } else {
            openVerifyStep()
        }



    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
         binding = DataBindingUtil.inflate(inflater, R.layout.fragment_email_signup, container, false)
        val view: View = binding.root
        signupWithEmailViewModel = ViewModelProvider(this, ViewModelFactory(requireContext())).get(
            SecondaryContactPresenter::class.java)
        // The presenter gets this view before the binding uses it, so presenter callbacks reach
        // this fragment.
        signupWithEmailViewModel.setReference(this)
        binding.setViewModel(signupWithEmailViewModel)

        // The token arrives asynchronously. A submit made before it arrives sends whatever
        // fcmToken holds then, which is empty.
        fetchFcmToken()
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

}

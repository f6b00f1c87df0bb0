/*
 * Collects a phone number for mobile signup, asks the presenter for an OTP and routes the reply.
 * onCreateView binds the layout, gets the MobileLoginPresenter, registers this fragment as its
 * view, starts the FCM token fetch and wires the country picker. onVerifyClick and
 * onConfirmSecondaryLogin set resendFlag and then call submitNumber, which shows a loading dialog
 * that onMobileLoginResponse or showError dismisses. A secondary-account reply opens an alert
 * whose confirmation resubmits with resendFlag "0"; any other reply opens the phone verification
 * screen.
 */
package app.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.priratix.R
import com.priratix.authentication.activity.VerifyPhoneNumberActivity
import com.priratix.booking.bottomsheet.DialogSecondayAccountAlert
import app.databinding.PhoneInputBinding
import app.ui.listener.ClickListener
import app.loading.LoadingFragment
import app.lock.AppHelper
import app.lock.AppUtils
import app.login.MobileLoginPresenter
import app.login.MobileLoginView
import model.MobileLoginResponse
import viewmodel.ViewModelFactory

class NumberSignupFragment : LoadingFragment(), MobileLoginView, ClickListener {
    lateinit var binding : PhoneInputBinding
    private var countryCode = ""
    private var phoneNumber = ""
    /**
     * Stays empty until the asynchronous fetch succeeds, so a submit made before then sends an
     * empty token.
     */
    private var fcmToken = ""
    private var userId = ""
    private var resendFlag = "1" // 1->regular resend ,0->forcetake over
    lateinit var signupWithNumberViewModel : MobileLoginPresenter



    private fun fetchFcmToken(){
        try {
            // Only a success listener is added, so a failed fetch leaves fcmToken empty.
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                try {
                    fcmToken = it.toString()

                } catch (e:Exception){

                }
            }

        } catch (e:Exception){
            e.printStackTrace()
        }
    }


    private fun setupCountryPicker() {

        binding.ccp.registerPhoneNumberTextView(binding.phoneInput)

        // Read once here so countryCode holds the picker's default before any change; the listener
        // keeps it current afterwards.
        countryCode = binding.ccp.getSelectedCountryCodeWithPlus()
        binding.ccp.setOnCountryChangeListener {

            countryCode = binding.ccp.getSelectedCountryCodeWithPlus()
        }

    }


    private fun openVerifyPhone(){

        val intent = Intent(activity, VerifyPhoneNumberActivity::class.java)
        intent.putExtra("mobile", phoneNumber)
        intent.putExtra("directMobileLogin", true)
        intent.putExtra("fcmToken", fcmToken)
        intent.putExtra("userID", userId)
        startActivity(intent)

    }

    /**
     * This method animates the verify button and submits the number as a regular resend
     */
    override fun onVerifyClick() {
        if (activity != null) {
            zoomOutButton(activity, binding.btnVerify)
        }

        resendFlag = "1"
        submitNumber()
    }

    override fun onMobileLoginResponse(response: MobileLoginResponse) {
        dismissLoadingDialog()
        // Stored before the branch, so a later openVerifyPhone passes the id from the most recent
        // response.
        userId = response.userId
        // Only the exact string "1" opens the alert. This fragment is its listener, so confirming
        // leads to onConfirmSecondaryLogin and a resubmit.
        if (response.secondaryAccount.equals("1")) {

            val dialogSecondaryAccountAlert = DialogSecondayAccountAlert(requireActivity(),
                response.message, this)
            dialogSecondaryAccountAlert.show()
        } else {
            AppUtils.showSuccessToast(requireContext(),response.message)
            openVerifyPhone()
        }

    }



   /**
    * Checks run in order, network first and then number validity; either failure shows a toast and
    * returns before the loading dialog is shown.
    */
   fun submitNumber(){
        if (!AppHelper.isNetworkAvailable(activity)) {
            AppUtils.showFailureToast(activity, getString(R.string.please_check_internet))
        } else if (!binding.ccp.isValid()) {
            AppUtils.showFailureToast(activity, getString(R.string.enter_valid_phone))
        } else {

            showLoadingDialog(activity)
            // Trimming drops only leading and trailing characters at or below a space, so
            // countryCode "+44" and input " 7911123456 " give "+447911123456".
            phoneNumber = countryCode + binding.phoneInput.text.toString().trim { it <= ' ' }

            signupWithNumberViewModel.requestMobileOtp(
                requireActivity(),
                phoneNumber,
                fcmToken , resendFlag
            )
        }

    }


    /**
     * This method is triggered upon confirmation for secondary account login
     */
    override fun onConfirmSecondaryLogin() {
        // Per the field's note, "0" asks the server for a forced takeover rather than a regular
        // resend.
        resendFlag = "0"
        submitNumber()

    }

    /**
     * This method shows the associated error message
     * param message has to be shown as error message
     */
    override fun showError(message: String) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(requireContext(),message)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_number_signup, container, false)
        val view: View = binding.root

        signupWithNumberViewModel = ViewModelProvider(this, ViewModelFactory(requireContext())).get(
            MobileLoginPresenter::class.java)

        // Registering this fragment lets the presenter's callbacks, such as onMobileLoginResponse
        // and showError, reach it.
        signupWithNumberViewModel.setReference(this)
        binding.setViewModel(signupWithNumberViewModel)
        fetchFcmToken()
        setupCountryPicker()

        return view
    }




    override fun onDestroyView() {
        super.onDestroyView()

    }



}

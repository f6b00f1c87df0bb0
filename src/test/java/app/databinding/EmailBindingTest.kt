/*
 * Inflates fragment_email_signup with DataBindingUtil and checks that the binding is
 * EmailBindingImpl, that it is registered on its root view and that emailEditText is the edtEmail
 * view. It then gives the binding a SecondaryContactPresenter that refers to a view counting
 * onVerifyClick, and clicks btnVerify to show that the layout's click reaches the presenter and,
 * through it, the view.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.login.SecondaryContactPresenter
import app.login.SecondaryContactView
import com.priratix.R
import model.LoginInfoResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmailBindingTest {

    @Test
    fun emailSignupLayoutBindsThroughTheMapperAndItsVerifyButtonReachesThePresenter() {
        // Inflated under AppTheme so the layout's theme attributes resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding: AbstractEmailBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_email_signup, null, false)
        assertTrue(binding is EmailBindingImpl)
        assertSame(binding, DataBindingUtil.getBinding<AbstractEmailBinding>(binding.root))
        assertEquals(R.id.edtEmail, binding.emailEditText.id)

        var submitted = 0
        val view = object : SecondaryContactView {
            // Only onVerifyClick matters here; the other callbacks do nothing, and handleStatus
            // returns 0.
            override fun handleStatus(status: String) = 0
            override fun showError(message: String) {}
            override fun showMessage(message: String) {}
            override fun onVerifyClick() { submitted++ }
            override fun onSecondaryContactSaved(loginInfoResponse: LoginInfoResponse) {}
        }
        val presenter = SecondaryContactPresenter()
        // The reference is set before binding, so the presenter has a view to call when the click
        // arrives.
        presenter.setReference(view)
        binding.setViewModel(presenter)
        // Applies the pending view model to the views now instead of on a later frame, so the
        // click handler is in place before performClick.
        binding.executePendingBindings()

        binding.btnVerify.performClick()
        // Exactly one click gives exactly one onVerifyClick.
        assertEquals(1, submitted)
    }
}

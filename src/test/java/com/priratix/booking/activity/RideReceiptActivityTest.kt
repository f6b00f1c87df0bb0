/*
 * Checks the ride receipt screen opened by a payment id. The screen fetches the booking, shows its
 * lines, writes a PDF of it and offers it, and reports an unknown id. Before each test, setUp
 * clears the file provider's static cache of roots, so each test's file paths are built anew. Each
 * rental is made and finished through the backend first, and its booking-history entry supplies
 * the values the screen must show.
 */
package com.priratix.booking.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import app.databinding.ReceiptBaseBinding
import backend.BackendServer
import com.priratix.authentication.home.view.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.backend
import testutil.idleUntil
import testutil.rentAndEnd
import testutil.newUser
import testutil.startHost
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RideReceiptActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
        // A device starts the app in a new process; here the sandbox keeps the file provider's
        // roots of an earlier test, whose files folder is gone.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * navigateType "1" with a paymentId makes the screen fetch the booking itself; the first test
     * checks that its back arrow then goes home.
     */
    private fun byPaymentId(paymentId: String) = Robolectric.buildActivity(RideReceiptActivity::class.java,
        Intent(app, RideReceiptActivity::class.java).putExtra("navigateType", "1").putExtra("paymentId", paymentId)).setup().get()

    private fun RideReceiptActivity.binding() =
        DataBindingUtil.getBinding<ReceiptBaseBinding>(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    @Test
    fun aReceiptFetchedByPaymentIdShowsTheBookingAndDownloadsItsPdf() {
        val id = newUser()
        // The rental ends outside a drop zone: the receipt carries a penalty.
        val paymentId = rentAndEnd(id, 1, end = false).single()
        // Finishes the rental with 30 minutes and the penalty flag set.
        backend("finish_booking", "payment_id" to paymentId, "total_min" to "30", "is_penalty" to "1")
        // The backend's own record of the booking, whose amounts the screen must show.
        val booking = backend("booking_history", "user_id" to id, "page_no" to "1", "payment_id" to paymentId).getAsJsonArray("Details")[0].asJsonObject
        val receipt = byPaymentId(paymentId)
        val binding = receipt.binding()

        // Waits for the fetch to fill in the order id.
        idleUntil { binding.tvOrderId.text.isNotEmpty() }
        assertEquals("ORD-$paymentId", binding.tvOrderId.text.toString())
        assertEquals(listOf("Order ID", "Total time", "Penalty", "Total amount"), listOf(binding.tvOrderTitle, binding.tvTotalTimeTitle,
            binding.tvTotalPaneltyAmountTitle, binding.tvTotalAmountTitle).map { it.text.toString() })
        // Amounts are shown as a dollar sign followed by the backend's value.
        assertEquals("$" + booking.get("total_amount").asString, binding.tvTotalAmount.text.toString())
        assertEquals(booking.get("total_time").asString, binding.tvTotalTime.text.toString())
        assertEquals(View.VISIBLE, binding.layoutPenalty.visibility)
        assertEquals("$" + booking.get("penalty_charges").asString, binding.tvPenaltyCharges.text.toString())
        // No membership applies, so that line stays hidden.
        assertEquals(View.GONE, binding.layoutMembership.visibility)

        binding.tvDownloadReceipt.performClick()
        val started = ArrayList<Intent>()
        // Reading started activities removes them, so each poll drains them all into started until
        // a chooser is among them; generateSequence stops at the first null.
        idleUntil { started.addAll(generateSequence { shadowOf(app).nextStartedActivity }); started.any { it.action == Intent.ACTION_CHOOSER } }
        // The chooser wraps the intent that opens the file.
        val open = started.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The file is shared as a content URI under the app's provider, named by the payment id.
        assertEquals(Uri.parse("content://com.priratix.provider/receipts/$paymentId.pdf"), open.data)
        assertEquals("application/pdf", open.type)
        val file = File(receipt.getExternalFilesDir(null), "receipts/$paymentId.pdf")
        // The file was written to the external files folder and begins with the PDF header.
        assertTrue(file.readText().startsWith("%PDF"))

        // The toolbar's back arrow, tapped where it shows, goes home from a fetched receipt.
        val arrow = binding.toolbar.btnBack
        // The arrow's position in the window, so the touch lands on its centre.
        val at = IntArray(2).also { arrow.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Sent through the window's root view, so the view hierarchy decides which view gets
            // the tap.
            receipt.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + arrow.width / 2f, at[1] + arrow.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnknownPaymentIdIsReported() {
        newUser()
        val receipt = byPaymentId("999999")
        // Waits for the fetch to fail and show its toast.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This rental does not exist.", ShadowToast.getTextOfLatestToast())
        // Tapping download with no receipt loaded is refused at once; the toast is checked without
        // idling.
        receipt.binding().tvDownloadReceipt.performClick()
        assertEquals("Receipt not found.", ShadowToast.getTextOfLatestToast())
    }
}

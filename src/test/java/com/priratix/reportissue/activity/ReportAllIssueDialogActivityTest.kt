/*
 * Checks the help action on a running rental's card: it starts ReportAllIssueDialogActivity with
 * redirection "2", and the issue it reports names the booking chosen in the spinner. Two rentals
 * are booked and finished first, and a third stays running. The rider is ended in finally, so this
 * runs even when an assertion fails.
 */
package com.priratix.reportissue.activity

import app.rental.ui.Rider
import app.rental.ui.bluetooth
import app.rental.ui.card
import app.rental.ui.openHome
import app.rental.ui.toast
import app.rental.ui.until
import backend.BackendServer
import com.priratix.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.press
import testutil.startHost
import testutil.started

@RunWith(RobolectricTestRunner::class)
class ReportAllIssueDialogActivityTest {

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
        bluetooth(true)
    }

    @Test
    fun theRunningRentalsHelpReportsTheChosenBookingAndCloses() {
        val rider = Rider()
        try {
            // Books with "7" and then "8" and finishes each by its returned id, so ended holds two
            // finished ids in order.
            val ended = listOf("7", "8").map { rider.book(it).also { id -> Rider.call("finish_booking", "payment_id" to id) } }
            rider.book("10")
            val home = openHome()
            val report = started(ReportAllIssueDialogActivity::class.java)
                { home.card("BK-10").findViewById<android.view.View>(R.id.imgInstructions).performClick() }
            assertEquals("2", report.getStringExtra("redirection"))

            val screen = Robolectric.buildActivity(ReportAllIssueDialogActivity::class.java, report).setup().get()
            // The spinner must hold three entries. Choosing position 1 must report ended[1], the
            // second finished booking, as ORD-<id>.
            until { screen.spinnerOrderId.adapter?.count == 3 }
            screen.spinnerOrderId.setSelection(1)
            press(screen.btnSubmitIssue)
            toast("Thank you. We will look into booking ORD-${ended[1]}.")
            assertEquals(true, screen.isFinishing)
            assertEquals(listOf("ORD-${ended[1]}"), BackendServer.reports.filter { it["user_id"].asString == rider.id }.map { it["order_id"].asString })
        } finally {
            rider.end()
        }
    }
}

/*
 * Drives PaymentInformationActivity under Robolectric against the shared backend to check how
 * payment cards are added through DropInClient, listed and deleted, and which screen follows. Each
 * test creates a user with newUser, opens the screen through open(), and waits in cards() for the
 * real card adapter to reach an expected count before it touches any rows. A delete goes through
 * the row's delete action and then the confirm control of the latest dialog. Opening a fresh
 * screen afterwards shows what the backend kept, not just the local list.
 */
package com.priratix.profile.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lock.AppHelper
import backend.BackendServer
import com.braintreepayments.api.DropInClient
import com.priratix.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import testutil.idleUntil
import testutil.newUser
import testutil.rows
import testutil.press
import testutil.startHost
import testutil.started

@RunWith(RobolectricTestRunner::class)
class PaymentCardsTest {

    /**
     * The Robolectric application context, used to build the intents that open the screen.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() runs the activity through create, start, resume and visible, so its views exist and
     * the first load has begun. The default intent has no extras; some tests pass payment_issue or
     * profile_completed.
     */
    private fun open(intent: Intent = Intent(app, PaymentInformationActivity::class.java)): PaymentInformationActivity =
        Robolectric.buildActivity(PaymentInformationActivity::class.java, intent).setup().get()

    /** The card rows once loaded (the skeleton's rows gone). */
    private fun cards(screen: PaymentInformationActivity, count: Int): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.rcvCardList)
        // The check covers the adapter's type as well as its count, because the list first shows a
        // skeleton adapter. With a count of 0 it still waits for CardListAdapter, so an empty load
        // is told apart from one still in progress.
        idleUntil { list.adapter is PaymentInformationActivity.CardListAdapter && list.adapter!!.itemCount == count }
        return rows(list)
    }

    private fun number(row: View) = row.findViewById<TextView>(R.id.tvbookingCardNumber).text.toString()

    @Test
    fun aCardAddedThroughDropInIsListedAndCanBeDeleted() {
        newUser("cara@example.com")
        val screen = open()
        // A new rider has no payment customer yet: one is made, then the (empty) list loads.
        cards(screen, 0)
        // The customer id is read with an empty default, so the check fails if no id was stored.
        assertTrue(PrefsHelper.getString("customer_id", "").startsWith("cus_"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlPaymentNotAdd).visibility)

        // The next drop-in press returns this nonce. The row checked below shows its last four
        // digits and brand: "4242" and "Visa".
        DropInClient.setTestNonce("cards-visa-4242")
        // The first card is added through tvAddCardIfNotAdd, which is used while the list is
        // empty; the second card below goes through tvAddCard.
        press(screen.findViewById(R.id.tvAddCardIfNotAdd))
        var list = cards(screen, 1)
        assertEquals("**** **** **** 4242", number(list[0]))
        assertEquals("Visa", list[0].findViewById<TextView>(R.id.tvbookingCardType).text.toString())
        // An active card ("0") shows its delete action.
        assertEquals(View.VISIBLE, list[0].findViewById<View>(R.id.delete_layout).visibility)

        DropInClient.setTestNonce("cards-mastercard-5454")
        press(screen.findViewById(R.id.tvAddCard))
        list = cards(screen, 2)
        // Deletes the second row; in the dialog that follows, the confirm control has the id
        // txt_logout.
        press(list[1].findViewById(R.id.delete_layout))
        press(ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout))
        // The toast marks the end of the delete, so the adapter count is read only after it
        // appears.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Your card is deleted." }
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rcvCardList).adapter!!.itemCount)

        // The backend keeps the first card only.
        assertEquals("**** **** **** 4242", number(cards(open(), 1)[0]))
    }

    @Test
    fun afterTheOnlyCardIsDeletedStartingTheRideHandsOnNoCard() {
        newUser("solo@example.com")
        // Opened with payment_issue "2". Once the only card is deleted, btnStartRide must leave an
        // empty selected card token and finish the screen.
        val screen = open(Intent(app, PaymentInformationActivity::class.java).putExtra("payment_issue", "2"))
        cards(screen, 0)
        DropInClient.setTestNonce("cards-visa-7007")
        press(screen.findViewById(R.id.tvAddCardIfNotAdd))
        press(cards(screen, 1)[0].findViewById(R.id.delete_layout))
        press(ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout))
        idleUntil { screen.findViewById<View>(R.id.rlPaymentNotAdd).visibility == View.VISIBLE }
        press(screen.findViewById(R.id.btnStartRide))
        // The ride is started with an empty token, not the token of the deleted card.
        assertEquals("", AppHelper.selectedCardToken)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCancelledDropInAddsNothing() {
        newUser("cal@example.com")
        val screen = open()
        cards(screen, 0)
        // This test sets no nonce before the press and treats the drop-in as cancelled. The count
        // is checked at once, then on a reopened screen, so nothing is stored locally or on the
        // backend.
        press(screen.findViewById(R.id.tvAddCardIfNotAdd))
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rcvCardList).adapter!!.itemCount)
        cards(open(), 0)
    }

    @Test
    fun withAnIncompleteProfileSkipOrANewCardGoesHome() {
        newUser("kit@example.com")
        // With profile_completed false the back control txtBack is GONE. Skipping and adding a
        // card must each start HomeActivity and finish the screen.
        val incomplete = Intent(app, PaymentInformationActivity::class.java).putExtra("profile_completed", false)
        var screen = open(incomplete)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txtBack).visibility)
        press(screen.findViewById(R.id.tvSkipPayment))
        started(HomeActivity::class.java)
        assertTrue(screen.isFinishing)

        // A second screen with the same intent covers the add-card path, since skip finished the
        // first one.
        screen = open(incomplete)
        cards(screen, 0)
        DropInClient.setTestNonce("cards-visa-1881")
        press(screen.findViewById(R.id.tvAddCardIfNotAdd))
        started(HomeActivity::class.java)
        assertTrue(screen.isFinishing)
    }
}

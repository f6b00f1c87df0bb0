/*
 * Runs membership purchase flows end to end under Robolectric, against the shared backend server
 * started before each test. In the main flow a new rider finds a plan, pays with a card added
 * through the drop-in, and sees the plan under their memberships. Each screen is built from the
 * intent the previous screen started. List rows are read only once the adapter has the expected
 * type and size, and success dialogs are awaited before use. Other tests open the buy screen
 * straight from a plan intent. They check the no-card state, deleting the chosen card, and paying
 * with the card whose radio was tapped.
 */
package com.priratix.membership.activity

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.braintreepayments.api.DropInClient
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.bottomsheet.DialogMembershipPurchased
import hub.adapter.HubSearchAdapter
import hub.adapter.HubSearchPlanAdapter
import hub.adapter.PlanAdapter
import hub.adapter.PurchasedPlanAdapter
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
import testutil.backend
import testutil.homeOn
import testutil.idleUntil
import testutil.newUser
import testutil.rows
import testutil.press
import testutil.startHost
import testutil.started

@RunWith(RobolectricTestRunner::class)
class MembershipFlowTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rows of a list once its adapter of this kind holds this many. */
    private fun rowsOf(list: RecyclerView, type: Class<*>, count: Int): List<View> {
        // Checking the adapter's type as well as its size keeps another adapter with the same item
        // count from ending the wait early.
        idleUntil { type.isInstance(list.adapter) && list.adapter!!.itemCount == count }
        return rows(list)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Taps the linked words of a text, as the rider does. */
    private fun tapLink(view: TextView) {
        (view.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(view) }
        // Only the first clickable span is tapped. The looper then runs so that whatever the click
        // posted has run before the test goes on.
        idle()
    }

    private fun buyNow(intent: Intent): BuyNowSelectCardToBuyActivity =
        Robolectric.buildActivity(BuyNowSelectCardToBuyActivity::class.java, intent).setup().get()

    private fun cards(screen: BuyNowSelectCardToBuyActivity, count: Int) =
        rowsOf(screen.findViewById(R.id.rcvCardList), BuyNowSelectCardToBuyActivity.CardAdapter::class.java, count)

    /** Adds two cards through the drop-in, as a rider without cards does, and returns their rows. */
    private fun twoCards(screen: BuyNowSelectCardToBuyActivity, first: String, second: String): List<View> {
        // Waiting for zero rows first ensures the empty list has loaded, which is when
        // tvAddCardIfNotAdd applies. The second card goes through tvAddCard once a card exists.
        cards(screen, 0)
        DropInClient.setTestNonce(first)
        press(screen.findViewById(R.id.tvAddCardIfNotAdd))
        // Each nonce is set right before its press, and the row count is awaited in between, so
        // the two adds cannot overlap.
        cards(screen, 1)
        DropInClient.setTestNonce(second)
        press(screen.findViewById(R.id.tvAddCard))
        return cards(screen, 2)
    }

    @Test
    fun aPlanIsFoundBoughtWithACardAndListedUnderMyMemberships() {
        newUser("bea@example.com")
        var home = homeOn { it.tabMemberships }.get()
        // A new rider's memberships tab loads three hubs and three plans.
        rowsOf(home.findViewById(R.id.rcvBradeTo), HubSearchAdapter::class.java, 3)
        rowsOf(home.findViewById(R.id.rcvSearchPlan), HubSearchPlanAdapter::class.java, 3)

        val search = home.findViewById<EditText>(R.id.etSearch)
        // Cleared while its search is still on its way: only the full list's reply shows.
        search.setText("weekend")
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        home.findViewById<View>(R.id.ivSearch).performClick()
        rowsOf(home.findViewById(R.id.rcvSearchPlan), HubSearchPlanAdapter::class.java, 3)
        // The sleep leaves time for the earlier weekend reply to arrive. The list still holds
        // three rows after idling, so that late reply did not replace the full list.
        Thread.sleep(500)
        idle()
        assertEquals(3, home.findViewById<RecyclerView>(R.id.rcvSearchPlan).adapter!!.itemCount)

        search.setText("weekend")
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // A search left to finish narrows the list to one plan.
        val found = rowsOf(home.findViewById(R.id.rcvSearchPlan), HubSearchPlanAdapter::class.java, 1)[0]
        assertEquals("Weekend Pass", text(found, R.id.tvLocationTitle))
        press(found.findViewById(R.id.llTop))

        // The plan list is built from the intent that the hub row started.
        val plans = Robolectric.buildActivity(PlanListActivity::class.java, started(PlanListActivity::class.java)).setup().get()
        // single fails if the plan name matches none of the two rows or more than one.
        val weekend = rowsOf(plans.findViewById(R.id.rcvPlanList), PlanAdapter::class.java, 2).single { text(it, R.id.tvPlanName) == "Weekend Pass" }
        assertEquals("$6.50", text(weekend, R.id.tvPriceValue))
        press(weekend)

        val buy = buyNow(started(BuyNowSelectCardToBuyActivity::class.java))
        // The new rider has no card, so the add-card-if-none button is the one pressed.
        cards(buy, 0)
        DropInClient.setTestNonce("plans-visa-4111")
        press(buy.findViewById(R.id.tvAddCardIfNotAdd))
        cards(buy, 1)
        press(buy.findViewById(R.id.btnStartRide))
        // The purchase reply arrives asynchronously, so the test waits for a dialog that has a
        // plan title.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvPlanTitle) != null }
        val success = ShadowDialog.getLatestDialog()
        assertEquals("Weekend Pass", success.findViewById<TextView>(R.id.tvPlanTitle).text.toString())
        tapLink(success.findViewById(R.id.tvPlanDetails))

        val mine = started(MyMemberShipActivity::class.java)
        // The details link opens the memberships screen with fromPlanPurchase "1" and finishes the
        // buy screen.
        assertEquals("1", mine.getStringExtra("fromPlanPurchase"))
        assertTrue(buy.isFinishing)
        val list = Robolectric.buildActivity(MyMemberShipActivity::class.java, mine).setup().get()
        val row = rowsOf(list.findViewById(R.id.rcvMyMembershipList), PurchasedPlanAdapter::class.java, 1)[0]
        assertEquals("Weekend Pass", text(row, R.id.tvLocationTitle))
        assertEquals("$6.50", text(row, R.id.tvPriceValue))
        // Expanding the row makes tvReportReason visible, holding "3" for this purchase.
        press(row.findViewById(R.id.imgDropShowMoreInfo))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvReportReason).visibility)
        assertEquals("3", text(row, R.id.tvReportReason))
        // Back from there leads to a fresh home.
        list.onBackPressed()
        started(HomeActivity::class.java)

        // Now a member of Bay Bikes: its hubs lead to the purchased-membership dialog.
        home = homeOn { it.tabMemberships }.get()
        val hub = rowsOf(home.findViewById(R.id.rcvBradeTo), HubSearchAdapter::class.java, 3).first { text(it, R.id.tvLocationTitle) == "Market Street Hub" }
        press(hub.findViewById(R.id.llTop))
        // The cast fails unless the hub press showed the purchased-membership dialog.
        val dialog = ShadowDialog.getLatestDialog() as DialogMembershipPurchased
        tapLink(dialog.findViewById(R.id.tvMemInfoTwo))
        started(MyMemberShipActivity::class.java)
    }

    /**
     * Opens the buy screen straight from extras, skipping search and the plan list. The plan name
     * fills location as well.
     */
    private fun plan(id: String, name: String) = Intent(app, BuyNowSelectCardToBuyActivity::class.java)
        .putExtra("partnerID", "1").putExtra("planId", id).putExtra("planName", name).putExtra("location", name)

    @Test
    fun buyingWithNoCardIsRefusedWithItsMessage() {
        newUser("noa@example.com")
        val buy = buyNow(plan("1", "Monthly Rider"))
        cards(buy, 0)
        // With no saved card, the screen shows a toast, hides the start button and shows the
        // add-payment block.
        assertEquals("Please add a card first.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, buy.findViewById<View>(R.id.btnStartRide).visibility)
        assertEquals(View.VISIBLE, buy.findViewById<View>(R.id.rlPaymentNotAdd).visibility)
    }

    @Test
    fun afterTheChosenCardIsDeletedTheFirstCardBuys() {
        newUser("del@example.com")
        val buy = buyNow(plan("1", "Monthly Rider"))
        var rows = twoCards(buy, "plans-visa-1111", "plans-discover-6011")
        // The second card is chosen before it is deleted. The confirm button in the latest dialog
        // has the id txt_logout.
        press(rows[1].findViewById(R.id.llMain))
        press(rows[1].findViewById(R.id.llDeleteCard))
        press(ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout))
        rows = cards(buy, 1)
        // Only the first card remains, and the last digits of its nonce show in the masked number.
        assertEquals("**** **** **** 1111", text(rows[0], R.id.tvbookingCardNumber))

        // The purchase now goes through with the remaining card, and the success dialog's submit
        // leads to home.
        press(buy.findViewById(R.id.btnStartRide))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvPlanTitle) != null }
        val success = ShadowDialog.getLatestDialog()
        assertEquals("Monthly Rider", success.findViewById<TextView>(R.id.tvPlanTitle).text.toString())
        press(success.findViewById(R.id.btnSubmit))
        started(HomeActivity::class.java)
    }

    @Test
    fun theCardWhoseRadioIsTappedPaysForThePlan() {
        val id = newUser("rad@example.com")
        val buy = buyNow(plan("2", "Weekend Pass"))
        // Row 1 is the second card added, so its radio selects the card ending 3333.
        press(twoCards(buy, "plans-visa-2222", "plans-discover-3333")[1].findViewById(R.id.radioButton1))
        press(buy.findViewById(R.id.btnStartRide))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvPlanTitle) != null }
        // single requires exactly one membership for this rider on the backend, and that
        // membership must be charged to the tapped card.
        val bought = backend("my_membership_list", "user_id" to id).getAsJsonArray("MEMBERSHIP_LIST").single().asJsonObject
        assertEquals("**** **** **** 3333", bought.get("card_number").asString)
    }
}

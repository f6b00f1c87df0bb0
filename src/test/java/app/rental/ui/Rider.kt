package app.rental.ui

import backend.BackendServer
import com.google.gson.JsonObject
import prefs.PrefsHelper
import testutil.backend
import java.util.concurrent.atomic.AtomicInteger

/**
 * A fresh rider for a test that changes the backend's state (preconditions, set straight on the
 * backend replacement): signed up by e-mail code, with a payment customer and its cards, and the
 * user id pref that the sign-in writes (unless it is someone else). end() ends its rentals and
 * frees what it holds, since the backend's state outlives the test.
 */
class Rider(cards: Int = 1, signIn: Boolean = true) {
    val id: String
    val customer: String
    val cards = ArrayList<JsonObject>()

    init {
        val email = "rider" + count.incrementAndGet() + "." + System.nanoTime() + "@example.com"
        call("email_signup", "email_id" to email)
        id = call("check_token", "token" to BackendServer.lastCodeFor(email)).getAsJsonArray("users")[0].asJsonObject["id"].asString
        customer = call("createCustomer", "user_id" to id)["customer_id"].asString
        repeat(cards) { addCard() }
        if (signIn) PrefsHelper.put("userId", id)
    }

    fun addCard(): JsonObject =
        call("createCard", "user_id" to id, "customerId" to customer, "nounce" to "nonce-$id-${System.nanoTime()}")
            .getAsJsonObject("card").also { cards += it }

    fun token(card: Int = 0): String = cards[card]["token_id"].asString

    fun lastFour(card: Int = 0): String = cards[card]["last_four"].asString

    /** Starts a rental of the asset (its backend id) with the first card, as the app's booking does. */
    fun book(assetId: String): String =
        call("object_book", "user_id" to id, "object_id" to assetId, "card_token" to token())["booking_id"].asString

    fun end() = end(id)

    companion object {
        private val count = AtomicInteger()

        /** Ends this user's rentals and frees the assets it holds. */
        fun end(id: String) {
            call("search_home", "user_id" to id).getAsJsonArray("user_running_rental_detail")[0].asJsonObject
                .getAsJsonArray("CURRENT_RENTAL").forEach { call("finish_booking", "payment_id" to it.asJsonObject["id"].asString) }
            for (asset in listOf("3", "7", "8", "9", "10")) call("cancel_booking", "user_id" to id, "object_id" to asset)
        }

        fun call(endpoint: String, vararg params: Pair<String, String?>): JsonObject = backend(endpoint, *params)
    }
}

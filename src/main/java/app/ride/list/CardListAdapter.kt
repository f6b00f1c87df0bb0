/*
 * Lists cards from a list supplied by the caller, labelling the first one as the card in use. A
 * tap on any later row posts that card's token, the stored user id and the booking id. The reply
 * comes back to this adapter through its AuthListener callbacks. On success the fragment, if one
 * was given, hides its content and resumes; on failure only a toast is shown.
 */
package app.ride.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.lock.AppHelper
import app.lock.AppUtils
import app.rental.ui.HomeMapFragment
import com.priratix.R
import json.JsonParser
import model.ApiResponse
import prefs.PrefsHelper
import rental.model.CreditCard

/**
 * The user's cards under a running rental, the one in use first. Tapping another card pays the
 * rental with it; the home map then reloads.
 */
class CardListAdapter(
    private val activity: Activity,
    private val cards: ArrayList<CreditCard>,
    private val listener: HomeMapFragment?,
    private val bookingId: String?
) : RecyclerView.Adapter<CardListAdapter.CardViewHolder>(), AuthListener {

    /**
     * Sent with the request. Neither callback here compares it, so every reply is handled the same
     * way.
     */
    private val changeCardTag = "CHANGE_CARD_TAG"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder(LayoutInflater.from(activity).inflate(R.layout.inflator_ride_card, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        // Shows only the last four characters. For example, "4111222233334444" becomes "4444", and
        // a number of four or fewer characters, such as "123", is shown whole.
        val lastFour = if (card.cardNumber.length > 4) card.cardNumber.substring(card.cardNumber.length - 4) else card.cardNumber
        holder.cardText.text = activity.getString(if (position == 0) R.string.card_in_use else R.string.card_other, card.cardType, lastFour)
        holder.cardText.setOnClickListener {
            // position is captured when the row is bound. Row 0 ignores taps, so tapping the card
            // in use sends no request.
            if (position > 0) changeCard(card.tokenId)
        }
    }

    override fun getItemCount(): Int = cards.size

    /**
     * Without a network a toast is shown and nothing is posted.
     */
    private fun changeCard(token: String) {
        if (!AppHelper.isNetworkAvailable(activity)) {
            AppUtils.showFailureToast(activity, activity.getString(R.string.please_check_internet))
            return
        }
        val params = HashMap<String, String>()
        params["user_id"] = PrefsHelper.getString("userId", "")
        params["booking_id"] = "" + bookingId
        params["card_token"] = token
        WebServiceClient.postRequest(activity, ApiUrls.changeCardUrl, params, changeCardTag, this)
    }

    override fun onAuthSuccess(reply: String, tag: String) {
        val response = JsonParser().fromJson(reply, ApiResponse::class.java)
        if (response.isSuccess) {
            AppUtils.showSuccessToast(activity, response.message)
            listener?.hideContentAndResume()
        } else {
            AppUtils.showFailureToast(activity, response.message)
        }
    }

    override fun onAuthFailure(message: String, tag: String) {
        AppUtils.showFailureToast(activity, message)
    }

    class CardViewHolder(val cardText: TextView) : RecyclerView.ViewHolder(cardText)
}

/*
 * Fills a RecyclerView row for each active rental, choosing lock or pause wording, which lock
 * controls are visible, payment card details and dropzone or free-user messages from the rental's
 * string-coded fields. Every bind also starts an elapsed-time runnable on a main-thread Handler
 * that all rows share, seeded with the gap between the rental's start and end times. Taps on the
 * row's controls are forwarded to the HomeMapFragment listener. The dropzone tap also opens
 * DropzoneActivity itself. The two private state helpers write to both the standard and the AXA
 * lock views, so whichever pair is visible already matches the lock status.
 */
package app.ride.list

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lock.AppUtils
import app.rental.ui.HomeMapFragment
import com.priratix.R
import com.priratix.booking.activity.DropzoneActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import rental.model.RentalInfo

/**
 * Shows one page per active ride. The listener may be null. Pause, lock, issue and finish taps
 * then do nothing, and a dropzone tap only opens the drop zones.
 */
class ActiveRideAdapter(
    private val activity: Activity,
    private val rides: ArrayList<RentalInfo>,
    private val listener: HomeMapFragment?
) : RecyclerView.Adapter<ActiveRideAdapter.ActiveRideViewHolder>() {
    /**
     * Taken from the activity once and reused for every view holder this adapter creates.
     */
    private var inflater: LayoutInflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Bound to the main looper, so every row's timer callback runs on the UI thread. One handler
     * serves all rows, which is what lets a bind cancel the runnable a recycled view was showing.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Used when lockStatus is anything but "0", including null. It sets a yellow lock icon with
     * pause or lock wording, and the AXA views get the same icon and background.
     */
    private fun bindPauseState(
        lockBike: TextView,
        pausePlay: TextView,
        lockBikeAxa: TextView,
        pausePlayAxa: TextView,
        status: String?
    ) {
        lockBike.setText(R.string.icon_lock_puase_play)
        // object type "2" uses the pause/resume rental wording instead of lock/unlock
        when (status) {
            "2" -> {
                pausePlay.setText(R.string.pause_rental)
                pausePlayAxa.setText(R.string.pause_rental)
            }
            else -> {
                pausePlay.setText(R.string.state_lock)
                pausePlayAxa.setText(R.string.state_lock)
            }
        }
        lockBike.setBackgroundResource(R.drawable.bg_circle_yellow_pause_play)
        lockBikeAxa.setText(R.string.icon_lock_puase_play)
        lockBikeAxa.setBackgroundResource(R.drawable.bg_circle_yellow_pause_play)
    }

    /**
     * Used only when lockStatus is exactly "0". It sets a green play icon with resume or unlock
     * wording, mirrored onto the AXA views.
     */
    private fun bindResumeState(
        lockBike: TextView,
        pausePlay: TextView,
        lockBikeAxa: TextView,
        pausePlayAxa: TextView,
        status: String?
    ) {
        lockBike.setText(R.string.icon_lock_play)
        when (status) {
            "2" -> {
                pausePlay.setText(R.string.resume_rental)
                pausePlayAxa.setText(R.string.resume_rental)
            }
            else -> {
                pausePlay.setText(R.string.state_unlock)
                pausePlayAxa.setText(R.string.state_unlock)
            }
        }
        lockBike.setBackgroundResource(R.drawable.bg_circle_koloni_green_pause_play)
        lockBikeAxa.setText(R.string.icon_lock_play)
        lockBikeAxa.setBackgroundResource(R.drawable.bg_circle_koloni_green_pause_play)
    }

    override fun getItemCount(): Int {
        return rides.size
    }

    /**
     * Reads the ride at this position and sets every field. The whole body sits in one try, so an
     * exception part way through only prints the stack trace. The later views then keep whatever
     * the recycled row last showed.
     */
    override fun onBindViewHolder(holder: ActiveRideViewHolder, position: Int) {
        try {

            if (rides[position].lockStatus == "0") {
                bindResumeState(
                    holder.lockBike,
                    holder.pausePlay,
                    holder.lockBikeAxa,
                    holder.pausePlayAxa,
                    rides[position].objectType
                )
            } else {
                bindPauseState(
                    holder.lockBike,
                    holder.pausePlay,
                    holder.lockBikeAxa,
                    holder.pausePlayAxa,
                    rides[position].objectType
                )
            }
            holder.bikeNo.text = "" + rides[position].objUniqueId
            // Shows the 1-based position over the total; for example, position 0 of 3 rides gives
            // "1/3". totalRideCount below gets the same text.
            holder.countRide.text = "" + (position + 1) + "/" + rides.size


            // Only the exact string "1" shows the server-supplied message, parsed as HTML. Any
            // other value, including null, hides it.
            if (rides[position].isOutofDropzone == "1") {
                holder.outerDropZoneMessage.visibility = View.VISIBLE
                holder.outerDropZoneMessage.text = Html.fromHtml(rides[position].outofDropzoneMessage)
            } else {
                holder.outerDropZoneMessage.visibility = View.GONE
            }

            // This runs after the dropzone check, so for userType "1" or "2" the free-user text
            // replaces any out-of-dropzone message. For those users the card bar is also hidden,
            // and for the others it shows again on a recycled row.
            if (rides[position].userType == "1" || rides[position].userType == "2") {
                holder.cardBar.visibility = View.GONE
                holder.outerDropZoneMessage.visibility = View.VISIBLE
                holder.outerDropZoneMessage.text =
                    activity.resources.getString(R.string.koloni_free_user_message)
            } else {
                holder.cardBar.visibility = View.VISIBLE
            }

            // The price is printed as stored after a dollar sign, with no rounding or number
            // formatting.
            holder.totalRideAmount.text = "$" + rides[position].totalPrice
            holder.totalRideCount.text = "" + (position + 1) + "/" + rides.size

            try {

                // The timer that this row's view showed before stops here.
                (holder.timerValue.tag as? Runnable)?.let { handler.removeCallbacks(it) }
                val timerViewRunnable =
                    ElapsedTimeRunnable(handler, holder.timerValue, 1000L)
                val dateTimeFormat = AppUtils.DATE_TIME_FORMAT
                val format = SimpleDateFormat(dateTimeFormat, Locale.US)
                // Kotlin turns a null time into the text "null" here. That text fails to parse and
                // lands in the catch, so no timer is posted while the rest of the row still binds.
                val firstDate = format.parse("" + rides[position].startTime)
                val secondDate = format.parse("" + rides[position].endTime)
                // Duration handed to the runnable. For example, a start of 10:00:00 and an end of
                // 10:05:30 on the same day give 330000 ms, and an end before the start gives a
                // negative value.
                val milliseconds = secondDate.time - firstDate.time
                handler.removeCallbacks(timerViewRunnable)
                timerViewRunnable.setTimerView(holder.timerValue)
                timerViewRunnable.setDuration(milliseconds)
                // The first run is posted 100 ms later on the shared main-thread handler.
                handler.postDelayed(timerViewRunnable, 100)

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // Card details are filled only for userType "0" with at least one card. userType "1"
            // and "2" get fixed labels instead, and any other case leaves cardNumber as it was.
            if (rides[position].userType == "0" &&
                rides[position].creditCards.isNotEmpty()
            ) {
                // only the last four digits of the card are shown
                var cardNo: String = rides[position].creditCards[0].cardNumber
                if (cardNo.length > 4) {
                    // For example, "4111111111111111" becomes "1111", while a number of four
                    // characters or fewer is shown whole.
                    cardNo = cardNo.substring(cardNo.length - 4)
                }
                holder.cardNumber.text = cardNo
                val cardType = rides[position].creditCards[0].cardType
                // Type names are compared ignoring case, so "VISA" and "visa" both match. An empty
                // type hides the logo, and any unlisted name gets the generic card icon.
                if (cardType.equals("Visa", true)) {
                    holder.selectedCardLogo.setImageResource(R.mipmap.ic_visa_card_small)
                } else if (cardType.equals("MasterCard", true)) {
                    holder.selectedCardLogo.setImageResource(R.mipmap.ic_master_card_small)
                } else if (cardType.equals("American Express", true)) {
                    holder.selectedCardLogo.setImageResource(R.mipmap.ic_american_small)
                } else if (cardType.equals("Maestro", true)) {
                    holder.selectedCardLogo.setImageResource(R.mipmap.ic_maestro_small)
                } else if (cardType.equals("Discover", true)) {
                    holder.selectedCardLogo.setImageResource(R.mipmap.ic_discovery_small)
                } else if (cardType.equals("", true)) {
                    holder.selectedCardLogo.visibility = View.GONE
                } else {
                    holder.selectedCardLogo.setImageResource(R.mipmap.ic_other_card)
                }
            } else if (rides[position].userType == "1") {
                holder.cardNumber.text = activity.resources.getString(R.string.str_demo_user)

            } else if (rides[position].userType == "2") {
                holder.cardNumber.text = activity.resources.getString(R.string.str_admin_user)
            }

            // Shown only when the ride has two or more cards; with exactly one card the toggle is
            // hidden.
            if (rides[position].creditCards.isNotEmpty() &&
                rides[position].creditCards.size > 1
            ) {
                holder.showAllCard.visibility = View.VISIBLE
            } else {
                holder.showAllCard.visibility = View.GONE
            }

            // lock id "6" is driven by the AXA lock controls instead of the full pause/play view
            if (rides[position].lockId == "6") {
                holder.pausePlayFullView.visibility = View.GONE
                holder.pausePlayAxaLock.visibility = View.VISIBLE
            } else {
                holder.pausePlayFullView.visibility = View.VISIBLE
                holder.pausePlayAxaLock.visibility = View.GONE
            }

            // Passes the ride's partnerId to DropzoneActivity under the "partnerID" key.
            holder.nearestDropzone.setOnClickListener {
                listener?.zoomOutText(activity, holder.nearestDropzone)
                activity.startActivity(Intent(activity, DropzoneActivity::class.java).apply {
                    putExtra("partnerID", rides[position].partnerId)
                })
            }
            holder.instructions.setOnClickListener {
                listener?.openReportIssue("2")
            }

            // Toggles on the holder's own expanded flag, which persists across rebinds of the same
            // holder. The first tap shows both the card list and the other-card section, and the
            // next tap hides both.
            holder.showAllCard.setOnClickListener {
                if (!holder.expanded.get()) {
                    holder.expanded.set(true)
                    val creditCards = rides[position].creditCards
                    if (creditCards.isNotEmpty() && creditCards.size > 0) {
                        holder.creditCardList.visibility = View.VISIBLE
                        holder.otherCardList.visibility = View.VISIBLE
                    }
                } else {
                    holder.expanded.set(false)
                    holder.creditCardList.visibility = View.GONE
                    holder.otherCardList.visibility = View.GONE
                }
            }

            // Standard lock control: it animates the lock icon, then hands the position and ride
            // to onRentalItemSelected.
            holder.pausePlayFullView.setOnClickListener {
                listener?.let { it1 ->
                    it1.zoomOutText(activity, holder.lockBike)
                    it1.onRentalItemSelected(position, rides[position])
                }
            }

            // AXA control: it follows the same pattern with the AXA icon but calls
            // onLockButtonClicked.
            holder.pausePlayAxaLock.setOnClickListener {
                listener?.let { it1 ->
                    it1.zoomOutText(activity, holder.lockBikeAxa)
                    it1.onLockButtonClicked(position, rides[position])
                }
            }
            // zoomOutImage runs before resetAndShowBooking, which receives the ride first and the
            // position second.
            holder.finishTrip.setOnClickListener {
                listener?.zoomOutImage(activity, holder.finishTrip)
                listener?.let { it1 ->
                    it1.resetAndShowBooking(rides[position], position)
                }
            }
            // A fresh layout manager and CardListAdapter are set on every bind, so the nested list
            // always reflects this ride's cards and booking id.
            holder.creditCardList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            val cardListAdapter = CardListAdapter(activity, rides[position].creditCards, listener, rides[position].bookingId)
            holder.creditCardList.adapter = cardListAdapter


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveRideViewHolder {
        // Inflated without attaching to the parent, because the RecyclerView adds the row itself.
        return ActiveRideViewHolder(
            inflater.inflate(R.layout.inflator_running_ride_info_bt, parent, false)

        )
    }


    /**
     * Looks up each view once when the holder is created, so binds only set values. The expanded
     * flag starts false for each new holder.
     */
    inner class ActiveRideViewHolder
    internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val totalRideAmount: TextView = itemView.findViewById(R.id.tvTotalRideAmountValue)
        val totalRideCount: TextView = itemView.findViewById(R.id.tvTotalRideValue)
        val bikeNo: TextView = itemView.findViewById(R.id.tvBikeNoValue)
        val cardNumber: TextView = itemView.findViewById(R.id.tvbookingCardNumber)
        val pausePlayFullView: LinearLayout = itemView.findViewById(R.id.llPausePlayFullView)
        val pausePlayAxaLock: LinearLayout = itemView.findViewById(R.id.llPausePlayAxaLock)
        val creditCardList: RecyclerView = itemView.findViewById(R.id.rcvCreditCardList)
        val otherCardList: LinearLayout = itemView.findViewById(R.id.llOtherCardList)
        val lockBike: TextView = itemView.findViewById(R.id.tvLockBike)
        val lockBikeAxa: TextView = itemView.findViewById(R.id.tvLockBikeAxa)
        val pausePlay: TextView = itemView.findViewById(R.id.tvPausePlay)
        val pausePlayAxa: TextView = itemView.findViewById(R.id.tvPausePlayAXa)
        val nearestDropzone: TextView = itemView.findViewById(R.id.tvNearestDropzone)
        val instructions: ImageView = itemView.findViewById(R.id.imgInstructions)
        val selectedCardLogo: ImageView = itemView.findViewById(R.id.imgSelectedCardLogo)
        val showAllCard: TextView = itemView.findViewById(R.id.imgShowAllCard)
        val timerValue: TextView = itemView.findViewById(R.id.tvTimerValueSlider)
        val countRide: TextView = itemView.findViewById(R.id.btnCountRide)
        val cardBar: RelativeLayout = itemView.findViewById(R.id.rlCardBar)
        val outerDropZoneMessage: TextView = itemView.findViewById(R.id.tvOuterDropZoneMessage)
        val finishTrip: ImageView = itemView.findViewById(R.id.tvFinishTrip)

        private val bookAnotherRide: TextView = itemView.findViewById(R.id.tvBookAnotherRide)
        val expanded = AtomicBoolean(false)
    }
}

/*
 * Lists completed rentals, writing each booking's name, order, dates, times, amount and total time
 * into a row. A tap on a row routes on the booking's isPaymentDone flag. "0" restarts HomeActivity
 * in a new task, and "1" opens RideReceiptActivity with the booking serialized to JSON. Any other
 * value does nothing.
 */
package app.ride.list

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import booking.RideBooking
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.activity.RideReceiptActivity
import json.JsonParser
import java.util.ArrayList

class RentalListAdapter(
    private val context: Context,
    private val rentals: ArrayList<RideBooking>
) : RecyclerView.Adapter<RentalListAdapter.RentalViewHolder>() {

    private var inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * The text fields sit inside a try that only prints errors. The click listener is set after
     * it, so a row stays tappable even when a field fails to bind.
     */
    override fun onBindViewHolder(holder: RentalViewHolder, position: Int) {
        try {
            // An empty object name falls back to the generic bike string.
            if (rentals[position].objectName != "")
                holder.objectTitle.text = rentals[position].objectName
            else
                holder.objectTitle.text = context.resources.getString(R.string.str_bike)

            holder.orderValue.text = rentals[position].orderId
            holder.dateValue.text = rentals[position].endDate
            holder.startTimeValue.text = rentals[position].startTime
            holder.endTimeValue.text = rentals[position].endTime
            // The amount is shown as stored after a dollar sign, with no formatting.
            holder.amountValue.text = "$" + rentals[position].totalAmount
            holder.totalTimeValue.text = rentals[position].totalTime

        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.rootLayout.setOnClickListener {
            if (rentals.size > 0) {
                if (rentals[position].isPaymentDone.equals("0")) {
                    context.startActivity(Intent(context, HomeActivity::class.java).apply {
                        // CLEAR_TASK together with NEW_TASK removes the existing task's
                        // activities, so HomeActivity starts alone. NEW_TASK also permits starting
                        // from a context that is not an activity.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                } else if (rentals[position].isPaymentDone.equals("1")) {

                    val intent = Intent(context, RideReceiptActivity::class.java)
                    // The receipt screen gets the full booking as JSON under "myresponse", plus
                    // two fixed string extras.
                    intent.putExtra("myresponse", JsonParser().toJson(rentals[position]))
                    intent.putExtra("goto_home", "false")
                    intent.putExtra("navigateType", "2")
                    context.startActivity(intent)


                }


            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RentalViewHolder {
        val view = inflater.inflate(R.layout.inflator_item_rantal_list, parent, false)
        return RentalViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rentals.size
    }

    inner class RentalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val objectTitle: TextView = itemView.findViewById(R.id.tvObjectTitle)
        val orderValue: TextView = itemView.findViewById(R.id.tvOrderValue)
        val dateValue: TextView = itemView.findViewById(R.id.tvDateValue)
        val startTimeValue: TextView = itemView.findViewById(R.id.tvStartTimeValue)
        val endTimeValue: TextView = itemView.findViewById(R.id.tvEndTimeValue)
        val totalTimeValue: TextView = itemView.findViewById(R.id.tvTotalTimeValue)
        val amountValue: TextView = itemView.findViewById(R.id.tvAmountValue)
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rlMain)

    }


}

/*
 * Shows a list of plans in a RecyclerView and passes a tapped plan's id and name back to the
 * hosting plan list activity. onCreateViewHolder inflates one row layout, and the holder looks up
 * its four text views once; onBindViewHolder fills them from the plan at that position and sets
 * the click listener. The adapter keeps the list it was given, so the list's size at each call is
 * what getItemCount reports.
 */
package hub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priratix.R
import com.priratix.membership.activity.PlanListActivity
import membership.Plan

/**
 * One partner's plans; tapping a row starts buying that plan.
 */
class PlanAdapter(private val activity: PlanListActivity, private val mList: ArrayList<Plan>) : RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {
    private val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onBindViewHolder(holder: PlanViewHolder, i: Int) {
        holder.title.text = "" + mList[i].planName
        // A price gets a dollar sign in front and a duration gets a Days suffix; for example, 9.99
        // and 30 show as $9.99 and 30 Days.
        holder.price.text = "$" + mList[i].price
        holder.duration.text = mList[i].duration + " Days"
        holder.description.text = mList[i].description

        // The listener captures the position it was bound with and reads the plan from the list
        // only when the row is tapped.
        holder.itemView.setOnClickListener {
            activity.selectPlan("" + mList[i].planId, "" + mList[i].planName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PlanViewHolder {
        val v = inflater.inflate(R.layout.inflator_plan_list, parent, false)
        return PlanViewHolder(v)
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<View>(R.id.tvPlanName) as TextView
        val price: TextView = itemView.findViewById<View>(R.id.tvPriceValue) as TextView
        val duration: TextView = itemView.findViewById<View>(R.id.tvDurationValue) as TextView
        val description: TextView = itemView.findViewById<View>(R.id.tvPlanDescription) as TextView
    }
}

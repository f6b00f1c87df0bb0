/*
 * Shows HubSearchPlan items using the same inflator_hub_search_list row and the same binding steps
 * as the location search list, over a non-null list. Each bind loads the image or a placeholder,
 * sets the title and attaches a click handler. A planType() of 1 shows the ReferralFragment
 * membership dialog; any other value opens PlanListActivity with the plan's partner id and title.
 */
package hub.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lock.AppHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priratix.R
import de.hdodenhof.circleimageview.CircleImageView
import com.priratix.membership.activity.PlanListActivity
import hub.model.HubSearchPlan
import app.bradeto.ReferralFragment

class HubSearchPlanAdapter(private val mContext: Context, private val mList: List<HubSearchPlan>, private val buyMembershipFragment: ReferralFragment) : RecyclerView.Adapter<HubSearchPlanAdapter.PlanViewHolder>() {
    private val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onBindViewHolder(holder: PlanViewHolder, i: Int) {

        try {
            // An empty image string sets the placeholder. A null one throws at the !!, which the
            // catch only prints, so the recycled row keeps whatever image it showed before.
            if (mList[i].image()!!.length > 0) {
                Glide.with(mContext).load(AppHelper.passThrough(mList[i].image())).apply(RequestOptions.placeholderOf(R.color.location_placeholder).error(R.color.location_placeholder)).into(holder.profileImage)
            } else {
                holder.profileImage.setImageResource(R.color.location_placeholder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // A null title shows as the text "null" because of the string concatenation.
            holder.title.text = "" + mList[i].title()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder.container.setOnClickListener {
            // The handler reads mList at the bound position each time it fires, so the list must
            // not change size without the adapter being notified.
            if (mList[i].planType() == 1) {
                buyMembershipFragment.showMembershipDialog()
            } else {
                val intent = Intent(mContext, PlanListActivity::class.java)
                intent.putExtra("partnerID", mList[i].partnerId())
                // The plan's title is sent under the "location" key, the same key the location
                // adapter uses for a location title.
                intent.putExtra("location",mList[i].title())
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PlanViewHolder {
        val v = inflater.inflate(R.layout.inflator_hub_search_list, parent, false)
        return PlanViewHolder(v)
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: CircleImageView = itemView.findViewById<View>(R.id.tvProfileImage) as CircleImageView
        val title: TextView = itemView.findViewById<View>(R.id.tvLocationTitle) as TextView
        val container: LinearLayout = itemView.findViewById<View>(R.id.llTop) as LinearLayout
    }
}

/*
 * Binds a list of HubSearchLocation items to RecyclerView rows. Each row shows an image, loaded by
 * Glide through AppHelper.passThrough, and a title. RecyclerView calls onCreateViewHolder to
 * inflate the inflator_hub_search_list row and keep its three views in a LocationViewHolder. It
 * then calls onBindViewHolder to fill those views for a position and attach a click handler.
 * Depending on locationType(), a tap either asks the ReferralFragment to show its membership
 * dialog or starts PlanListActivity with the item's partner id and title.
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
import hub.model.HubSearchLocation
import app.bradeto.ReferralFragment

class HubSearchAdapter(private val mContext: Context, private val items: List<HubSearchLocation>?, private val buyMembershipFragment: ReferralFragment) : RecyclerView.Adapter<HubSearchAdapter.LocationViewHolder>() {
    /**
     * Taken once from the context's system service and reused for every row inflation.
     */
    private val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onBindViewHolder(holder: LocationViewHolder, i: Int) {

        // A null or empty image() shows the placeholder. An error is caught here and only printed,
        // so binding still goes on to the title.
        try {
            if (!items!![i].image().isNullOrEmpty()) {
                Glide.with(mContext).load(AppHelper.passThrough(items[i].image())).apply(RequestOptions.placeholderOf(R.color.location_placeholder).error(R.color.location_placeholder)).into(holder.profileImage)
            } else {
                holder.profileImage.setImageResource(R.color.location_placeholder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Adding to an empty string turns a null title into the text "null" rather than
            // throwing.
            holder.title.text = "" + items!![i].title()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener captures the position i from this bind; a recycled holder gets a new
        // listener on its next bind.
        holder.container.setOnClickListener {
            if (items != null && items.size > 0) {
                // A locationType() of 1 opens the membership dialog; any other value, such as 2,
                // starts PlanListActivity with extras "partnerID" and "location".
                if (items[i].locationType() == 1) {
                    buyMembershipFragment.showMembershipDialog()
                } else {
                    val intent = Intent(mContext, PlanListActivity::class.java)
                    intent.putExtra("partnerID", items[i].partnerId())
                    intent.putExtra("location",items[i].title())
                    mContext.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): LocationViewHolder {
        val v = inflater.inflate(R.layout.inflator_hub_search_list, parent, false)
        return LocationViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The !! throws when the list is null, so the adapter needs a non-null list before
        // RecyclerView asks for its count.
        return this.items!!.size
    }

    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: CircleImageView = itemView.findViewById<View>(R.id.tvProfileImage) as CircleImageView
        val title: TextView = itemView.findViewById<View>(R.id.tvLocationTitle) as TextView
        val container: LinearLayout = itemView.findViewById<View>(R.id.llTop) as LinearLayout
    }
}

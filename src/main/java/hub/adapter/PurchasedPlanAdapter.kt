/*
 * Lists Membership records, one inflator_purchased_plan_list row each, showing the image, plan
 * name, price, day count, free minutes and expiry date. onBindViewHolder fills the views that
 * PurchasedPlanViewHolder finds once. It then resets and wires an expand toggle: tapping the arrow
 * icon shows or hides the availableFreeRentalHours text and turns the icon by 180 degrees. The
 * expanded state lives on the holder, so a row scrolled off screen and back is collapsed again.
 */
package hub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priratix.R
import de.hdodenhof.circleimageview.CircleImageView
import membership.Membership

class PurchasedPlanAdapter(private val mContext: Context, private val mList: List<Membership>) : RecyclerView.Adapter<PurchasedPlanAdapter.PurchasedPlanViewHolder>() {
    private val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onBindViewHolder(holder: PurchasedPlanViewHolder, i: Int) {

        try {
            // The image is loaded directly from the model value, without the AppHelper.passThrough
            // step. A null image throws at the !! and is only printed.
            if (mList[i].image!!.length > 0) {
                Glide.with(mContext).load(mList[i].image).apply(RequestOptions.placeholderOf(R.color.location_placeholder).error(R.color.location_placeholder)).into(holder.profileImage)
            } else {
                holder.profileImage.setImageResource(R.color.location_placeholder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // One try covers all the text fields, so if any step throws, the fields after it are not
        // set for this row.
        try {
            holder.title.text = "" + mList[i].planName
            // Prefixes the amount with a dollar sign; for example, amount 9.99 shows "$9.99".
            holder.price.text = "$" + mList[i].amount
            // Only "1" and "0" get the singular label: "1" shows "1 Day", "0" shows "0 Day", and
            // "30" shows "30 Days".
            if (mList[i].totalPlanDay.equals("1", true) || mList[i].totalPlanDay.equals("0", true)) {
                holder.purchaseDate.text = mList[i].totalPlanDay+" Day"
            } else {
                holder.purchaseDate.text = mList[i].totalPlanDay+" Days"
            }
            // freeRentalHours is labelled in minutes; for example, "15" shows "15 min free".
            holder.duration.text = mList[i].freeRentalHours+" min free"
            holder.expireDate.text = mList[i].expireDate
            // The reportReason view receives availableFreeRentalHours, and this is the text the
            // toggle below shows and hides.
            holder.reportReason.text = mList[i].availableFreeRentalHours
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A recycled row starts collapsed.
        holder.isExpanded = false
        holder.reportReason.visibility = View.GONE
        holder.moreInfoIcon.rotation = 0f
        // Each tap flips the state: collapsed becomes shown with the icon at 180 degrees, and
        // shown becomes hidden with the icon back at 0 degrees.
        holder.moreInfoIcon.setOnClickListener {
            if (!holder.isExpanded) {
                holder.isExpanded = true
                holder.reportReason.visibility = View.VISIBLE
                holder.moreInfoIcon.rotation = 180f
            } else {
                holder.isExpanded = false
                holder.reportReason.visibility = View.GONE
                holder.moreInfoIcon.rotation = 0f
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PurchasedPlanViewHolder {
        val v = inflater.inflate(R.layout.inflator_purchased_plan_list, parent, false)
        return PurchasedPlanViewHolder(v)
    }

    override fun getItemCount(): Int {
        return this.mList.size
    }

    inner class PurchasedPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: CircleImageView = itemView.findViewById<View>(R.id.tvProfileImage) as CircleImageView
        val title: TextView = itemView.findViewById<View>(R.id.tvLocationTitle) as TextView
        val price: TextView = itemView.findViewById<View>(R.id.tvPriceValue) as TextView
        val purchaseDate: TextView = itemView.findViewById<View>(R.id.tvPurchaseDateValue) as TextView
        val expireDate: TextView = itemView.findViewById<View>(R.id.tvExpireDateValue) as TextView
        val duration: TextView = itemView.findViewById<View>(R.id.tvDurationValue) as TextView
        val reportReason: TextView = itemView.findViewById<View>(R.id.tvReportReason) as TextView
        val moreInfoIcon: ImageView = itemView.findViewById<View>(R.id.imgDropShowMoreInfo) as ImageView
        /**
         * Kept per holder, not per item; each bind resets it.
         */
        var isExpanded = false
    }
}

/*
 * Lists in a RecyclerView inside a dialog the assets that share one map spot, each row showing the
 * asset's name, unique id and hourly price. Rows bind the asset at their position, and the click
 * handler passes that asset to the map fragment.
 */
package list

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rental.ui.HomeMapFragment
import com.priratix.R
import com.priratix.booking.bottomsheet.DialogMultiAssetOnSameLocation
import rental.model.BikeData

/**
 * One page per asset at the same map spot. Tapping one closes the dialog and rents it.
 */
class ClusterBikeAdapter(
    private val activity: Activity,
    private val bikes: ArrayList<BikeData?>,
    private val homeMapFragment: HomeMapFragment,
    private val dialog: DialogMultiAssetOnSameLocation
) : RecyclerView.Adapter<ClusterBikeAdapter.BikeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BikeViewHolder =
        BikeViewHolder(LayoutInflater.from(activity).inflate(R.layout.inflator_cluster_bike, parent, false))

    override fun onBindViewHolder(holder: BikeViewHolder, position: Int) {
        // A null entry returns early, so this call sets neither its texts nor its click listener.
        val bike = bikes[position] ?: return
        holder.name.text = bike.name
        holder.uniqueId.text = bike.objUniqueId
        // For example, a price per hour of 2.5 shows as $2.5/h.
        holder.price.text = "$" + bike.pricePerHour + "/h"
        holder.itemView.setOnClickListener {
            // The dialog is dismissed first, and only then does the map fragment get the chosen
            // asset.
            dialog.dismiss()
            homeMapFragment.onAssetSelected(bike)
        }
    }

    override fun getItemCount(): Int = bikes.size

    class BikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tvClusterBikeName)
        val uniqueId: TextView = itemView.findViewById(R.id.tvClusterBikeId)
        val price: TextView = itemView.findViewById(R.id.tvClusterBikePrice)
    }
}

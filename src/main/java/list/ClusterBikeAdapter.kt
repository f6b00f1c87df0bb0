package list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rental.ui.HomeMapFragment
import com.priratix.R
import com.priratix.booking.bottomsheet.DialogMultiAssetOnSameLocation
import rental.model.BikeData

/**
 * One page per asset at the same map spot.
 */
class ClusterBikeAdapter(
    private val activity: Activity,
    private val bikes: ArrayList<BikeData?>,
    homeMapFragment: HomeMapFragment,
    dialog: DialogMultiAssetOnSameLocation
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.inflator_cluster_bike, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = bikes.size
}

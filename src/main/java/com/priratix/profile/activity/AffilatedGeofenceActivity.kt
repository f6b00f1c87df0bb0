/*
 * Shows the user's affiliated geofence areas on a Google map. When onMapReady stores the map, it
 * centres on the last known position and calls requestGeofences, which posts the user id under
 * geofenceTag. onAuthSuccess then passes the JSON to showGeofences, which draws one polygon per
 * location, pins each location that has coordinates, fills the partner and expiry labels and
 * installs a marker click listener. googleMap is lateinit, so showGeofences may only run after
 * onMapReady. markerIndexMap links each pin back to its position in geofenceLocations for the
 * click handler.
 */
package com.priratix.profile.activity

import android.content.res.Resources
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.LocationActivity
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.Gson
import com.priratix.R
import geofence.GeofenceLocation
import geofence.Coordinate
import geofence.GeofenceResponse
import app.lock.AppHelper
import app.lock.AppUtils
import prefs.PrefsHelper
import java.util.ArrayList
import java.util.HashMap

class AffilatedGeofenceActivity : LocationActivity(), OnMapReadyCallback, AuthListener {

    //App Tag
    private val geofenceTag = "geofence"

    @BindView(R.id.llBack)
    lateinit var llBack: LinearLayout

    //Google Map
    private var currentMarker: Marker? = null
    private lateinit var googleMap: GoogleMap
    /**
     * Locations from the latest response, replaced as a whole by showGeofences and read by index
     * in the marker click handler.
     */
    private var geofenceLocations: ArrayList<GeofenceLocation?>? = null
    /**
     * Holder for the points of the polygon being built; after showGeofences it refers to the last
     * location's points.
     */
    private var areaPoints: ArrayList<Coordinate>? = null
    // add cache to store marker and its index mapping
    private val markerIndexMap = HashMap<Marker?, Int>()



    @BindView(R.id.tvAffilatedLocationName)
    lateinit var tvAffilatedLocationName: TextView

    @BindView(R.id.tvAffilatedHourlyRate)
    lateinit var tvAffilatedHourlyRate: TextView

    @BindView(R.id.tvExpirationDate)
    lateinit var tvExpirationDate: TextView

    @BindView(R.id.tvPartnerName)
    lateinit var tvPartnerName: TextView

    /**
     * onCreate of activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geofence)
        ButterKnife.bind(this)


        // Both lists start empty so that showGeofences can call clear() on them before its first
        // reassignment.
        geofenceLocations = ArrayList()
        areaPoints = ArrayList()

        //Google Map Fragment
        val fragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives later through onMapReady; nothing may touch googleMap before that
        // callback.
        fragment.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * api call to get geofence list.
     */
    private fun requestGeofences() {
        // With no connection, only a toast is shown and no progress dialog is opened.
        if (AppHelper.isNetworkAvailable(this)) {
            showProgressDialog(this)
            val params = HashMap<String, Any>()
            // An empty string is sent when no user id is stored.
            params["user_id"] = PrefsHelper.getString("userId", "")
            // The answer comes back through this activity's onAuthSuccess or onAuthFailure with
            // geofenceTag.
            WebServiceClient.postRequest(
                this,
                ApiUrls.userAffiliateDetailUrl,
                params,
                geofenceTag,
                this
            )

        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    /**
     * show geofence on google map
     */
    private fun showGeofences(responce: String) {

        // Parsing runs before anything is cleared, so malformed JSON throws here, is caught in
        // onAuthSuccess, and leaves the map unchanged.
        val geofenceResponse = Gson().fromJson(responce, GeofenceResponse::class.java)

        // Removes earlier polygons and markers so a repeated response does not draw them twice.
        googleMap.clear()
        geofenceLocations!!.clear()
        areaPoints!!.clear()
        // geofenceLocations now refers to the response's own list; if it is null, the !! in the
        // loop below throws and onAuthSuccess logs it.
        geofenceLocations = geofenceResponse.getLocations()

        /*draw polygon geofence area on map using its points*/
        for (j in geofenceLocations!!.indices) {
            val geofenceArea = PolygonOptions()
            areaPoints!!.clear()
            // Vertices are taken from location j's points in the order given, so four points give
            // a four-corner outline.
            areaPoints = geofenceLocations!![j]!!.getPoints()
            for (i in areaPoints!!.indices) {
                geofenceArea.add(
                    LatLng(
                        areaPoints!![i].latitude,
                        areaPoints!![i].longitude
                    )
                )
            }
            geofenceArea.strokeColor(resources.getColor(R.color.color_geofence_area_border))
            geofenceArea.fillColor(resources.getColor(R.color.color_geofence_area_bg))
            geofenceArea.strokeWidth(2.0f)


            googleMap.addPolygon(geofenceArea)

            // A marker is added only when location j has non-empty latitude and longitude, and is
            // placed at them.
            if (geofenceResponse.getLocations()!![j]?.latitude != "" && geofenceResponse.getLocations()!![j]?.longitude != "") {
                val markerOptions = MarkerOptions()

                currentMarker = googleMap.addMarker(
                    markerOptions.position(
                        LatLng(
                            geofenceResponse.getLocations()!![j]?.latitude!!.toDouble(),
                            geofenceResponse.getLocations()!![j]?.longitude!!.toDouble()
                        )
                    ).icon(
                        BitmapDescriptorFactory.fromResource(
                            R.mipmap.ic_pin_loation_affilated
                        )
                    )
                )

                // The marker is keyed to index j so the click handler can find its location;
                // locations without coordinates get no entry.
                markerIndexMap[currentMarker] = j
            }
        }

        tvPartnerName.text = geofenceResponse.getPartnerName()
        tvExpirationDate.text = geofenceResponse.getExpirationDate()
        // The first location sets the name label and, if it has coordinates, moves the camera
        // there at zoomNear; otherwise the camera stays where onMapReady put it.
        if (geofenceResponse.getLocations() != null) {
            if (geofenceResponse.getLocations()!!.size > 0) {
                try {

                    tvAffilatedLocationName.text = geofenceResponse.getLocations()!![0]?.name
                    if (geofenceResponse.getLocations()!![0]?.latitude != "" && geofenceResponse.getLocations()!![0]?.longitude != "") {
                        googleMap.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(
                                    geofenceResponse.getLocations()!![0]?.latitude!!.toDouble(),
                                    geofenceResponse.getLocations()!![0]?.longitude!!.toDouble()
                                ),
                                AppHelper.zoomNear
                            )
                        )
                    }
                } catch (e: NumberFormatException) {
                    // A non-numeric first coordinate only skips the camera move, because the name
                    // label is set before the conversion.
                    e.printStackTrace()
                }
            }
        }


        // Set OnMarkerClickListener
        googleMap.setOnMarkerClickListener { marker ->
            // Get the index of the clicked marker from the cache
            val index = markerIndexMap[marker]

            // The index comes from markerIndexMap, filled in the loop above for each marker this
            // method added.
            if (geofenceLocations!!.size > 0) {
                if (geofenceLocations!![index!!] != null) {
                    tvAffilatedLocationName.text = geofenceLocations!![index]!!.getName()
                    val lat = geofenceLocations!![index]!!.getLatitude()!!.toDouble()
                    val long = geofenceLocations!![index]!!.getLongitude()!!.toDouble()
                    googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lat, long),
                            AppHelper.zoomNear
                        )
                    )
                }
            }
            // Returning false keeps the map's default marker handling after the camera has been
            // moved.
            false
        }


    }

    /**
     * called when Google Map Loaded
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first because showGeofences works through this field.
        this.googleMap = googleMap
        try{
            // A missing style resource is only logged and the map keeps its default look.
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json_grey_water))
        } catch (e:Resources.NotFoundException){
            e.printStackTrace()
        }
        try {
            googleMap.uiSettings.isZoomControlsEnabled = false
            googleMap.uiSettings.isCompassEnabled = false
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            googleMap.uiSettings.isMapToolbarEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Starts at AppHelper's last known position until a response moves the camera to the first
        // location.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    AppHelper.lastLatitude,
                    AppHelper.lastLongitude
                ), AppHelper.zoomNear
            )
        )

        // Requested here, so the request is made only once the map exists.
        requestGeofences()


    }


    /**
     * common success interface for api calls
     */
    override fun onAuthSuccess(responce: String, tag: String) {
        // The dialog is dismissed only for the geofence tag; any exception from parsing or drawing
        // is logged, leaving whatever was drawn before it.
        if (tag == geofenceTag) {
            dismissProgressDialog()
            try {
                showGeofences(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * common failure interface for api calls
     */
    override fun onAuthFailure(response: String, tag: String) {
        // A failure for any tag just closes the progress dialog, with no message to the user.
        dismissProgressDialog()
    }

    /**
     * on click of back icon
     */
    @OnClick
    fun onBackEvent() {
        onBackPressed()
    }
}

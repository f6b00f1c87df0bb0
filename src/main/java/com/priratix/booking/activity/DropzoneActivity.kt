package com.priratix.booking.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.LocationActivity
import app.dropzone.DropZone
import app.dropzone.DropZoneResponse
import geofence.Coordinate
import app.lock.AppHelper
import prefs.PrefsHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.Gson
import com.priratix.R

class DropzoneActivity : LocationActivity(), View.OnClickListener, AuthListener {
    private var lastMarker: Marker? = null
    private var placeNameTV: TextView? = null
    private var distanceTV: TextView? = null
    private var currentLocationIV: ImageView? = null
    private var filterIV: ImageView? = null
    private var llBack: LinearLayout? = null

    /**
     * onAuthSuccess only handles responses carrying this tag.
     */
    private val responseTag = "DROP_ZONE_TAG"
    /**
     * Maps each added marker to its index in places; the click listener reads the index back from
     * here, so it must match places' order.
     */
    private val markerPositions = HashMap<Marker?, Int?>()
    private var partnerId = ""

    private var places: ArrayList<DropZone>? = null
    private var googleMap: GoogleMap? = null
    private var mapView: MapView? = null

    private var allPlaces: ArrayList<DropZone> = ArrayList()
    private var polygonOptions: PolygonOptions? = null
    private var polygonPoints: ArrayList<Coordinate>? = ArrayList()

    private var websiteUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dropzone)
        mapView = findViewById<MapView>(R.id.mapView)
        mapView!!.onCreate(savedInstanceState)
        mapView!!.onResume()

        init()

        distanceTV!!.setOnClickListener {
            openWebsite(it)
        }
    }

    private fun init() {
        places = ArrayList()
        places!!.clear()

        placeNameTV = findViewById(R.id.tvPlaceName)
        distanceTV = findViewById(R.id.tvDisance)
        currentLocationIV = findViewById(R.id.imgCurrentLocation)
        filterIV = findViewById(R.id.imgFilter)
        llBack = findViewById(R.id.llBack)

        currentLocationIV!!.setOnClickListener(this)
        filterIV!!.setOnClickListener(this)
        llBack!!.setOnClickListener(this)

        // An initialisation failure is only logged, and map setup continues.
        try {
            MapsInitializer.initialize(getApplicationContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mapView!!.getMapAsync { mMap ->
            googleMap = mMap

            googleMap!!.uiSettings.e(false)

            // If neither fine nor coarse location is granted, this returns early, so the style and
            // UI settings below are not applied.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return@getMapAsync
            }
            googleMap!!.setMyLocationEnabled(true)

            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                val success = googleMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.style_json_grey_water
                    )
                )

                // setMapStyle returns false when the style JSON cannot be parsed, and the map then
                // keeps its default look.
                if (!success) {
                    Log.e("***", "Style parsing failed.")
                }
            } catch (e1: Resources.NotFoundException) {
                Log.e("***", "Can't find style. Error: ", e1)
            }

            try {
                googleMap!!.uiSettings.isMapToolbarEnabled = false
                googleMap!!.uiSettings.isMyLocationButtonEnabled = false
                googleMap!!.uiSettings.isZoomControlsEnabled = false
                googleMap!!.uiSettings.isCompassEnabled = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val intent = intent
        // The partnerID extra is optional. Without it, partnerId stays empty and is still sent as
        // partner_id.
        if (intent.hasExtra("partnerID")) {
            partnerId = intent.getStringExtra("partnerID").toString()
        }

        // Without a network connection, no request is sent and the map shows no markers.
        if (AppHelper.isNetworkAvailable(this)) {
            fetchPlaces()
        } else {
            Toast.makeText(
                this,
                getResources().getString(R.string.please_check_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    private fun fetchPlaces() {
        showProgressDialog(this)
        val map: HashMap<String, String> = HashMap()
        // Each value is prefixed with "" so it is sent to the server as a string.
        map.put("user_id", "" + PrefsHelper.getString("userId", ""))
        map.put("latitude", "" + AppHelper.lastLatitude)
        map.put("longitude", "" + AppHelper.lastLongitude)
        map.put("distance_unit", "0")
        map.put("partner_id", "" + partnerId)
        WebServiceClient.postRequest(
            this,
            ApiUrls.nearestDropzonesUrl,
            map,
            responseTag,
            this
        )
    }

    private fun parsePlacesResponse(responseString: String) {
        val jsonParser = Gson()
        val dropZoneResponse = jsonParser.fromJson(responseString, DropZoneResponse::class.java)

            // Both status and success must be true before anything is shown; otherwise the server
            // message is shown as a failure toast.
            if (dropZoneResponse.isActive){
                if (dropZoneResponse.isFlag){
                    places!!.clear()
                    if (dropZoneResponse.dropzones != null && dropZoneResponse.dropzones!!.size > 0) {
                        places = dropZoneResponse.dropzones
                    }

                    // The first entry fills the header text and supplies the URL that openWebsite
                    // opens when the distance text is tapped.
                    placeNameTV!!.text = places!![0].name+" "+places!![0].address
                    distanceTV!!.text = places!![0].distance + " Away!"
                    websiteUrl = places!![0].mapLink ?: ""
                    addPlaceMarkers()

                    allPlaces = dropZoneResponse.dropzones!!

                    // Each drop zone gets its own PolygonOptions, so one zone's points are never
                    // added to another zone's outline.
                    for (i in 0 until allPlaces.size) {
                        polygonOptions = PolygonOptions()
                        val intersects = polygonPoints
                        intersects!!.clear()
                        if(allPlaces!=null){
                            // Uses this zone's own coordinate list as the polygon outline, in the
                            // order the server sent it.
                            polygonPoints = allPlaces[i].geofence

                            for (i in 0 until polygonPoints!!.size){
                                polygonOptions!!.add(
                                    LatLng(polygonPoints!![i].latitude, polygonPoints!![i].longitude)
                                )
                            }

                            polygonOptions!!.strokeColor(resources.getColor(R.color.login_app_gredient_color_one))
                            polygonOptions!!.fillColor(resources.getColor(R.color.color_geofence_area_bg))
                            polygonOptions!!.strokeWidth(2f)
                            googleMap!!.addPolygon(polygonOptions!!)
                        }
                    }
                }else{
                    AppHelper.showShortFailureToast(this, dropZoneResponse.message)
                }
            }else{
                AppHelper.showShortFailureToast(this, dropZoneResponse.message)
            }
    }

    private fun openWebsite(view:View){
        // Opens the site only when both the distance text and the URL are non-empty.
        if(distanceTV!!.text.toString() != "" && websiteUrl != ""){
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)))
        }
    }

    private fun addPlaceMarkers() {
        // The icon depends on type, and index 0 gets the white variant of its icon. Type "1" uses
        // the same icon either way. A place with any other type gets no marker and no
        // markerPositions entry.
        for (i in places!!.indices) {
            val latLng =
                LatLng(java.lang.Double.valueOf(places!![i].latitude), java.lang.Double.valueOf(places!![i].longitude))
            if(places!![i].type=="3"){
                if (i == 0) {
                    lastMarker = googleMap!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_both_white))
                    )
                    markerPositions.put(lastMarker, i)
                } else if (i != 0) {
                    lastMarker = googleMap!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_both)
                            )
                    )
                    markerPositions.put(lastMarker, i)
                }
            }else if(places!![i].type=="2"){
                if (i == 0) {
                    lastMarker = googleMap!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_kube_white))
                    )
                    markerPositions.put(lastMarker, i)
                } else if (i != 0) {
                    lastMarker = googleMap!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_kube)
                            )
                    )
                    markerPositions.put(lastMarker, i)
                }
            }else if(places!![i].type=="1"){
                if (i == 0) {
                    lastMarker = googleMap!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_cycle_pin))
                    )
                    markerPositions.put(lastMarker, i)
                } else if (i != 0) {
                    lastMarker = googleMap!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.mipmap.ic_cycle_pin)
                            )
                    )
                    markerPositions.put(lastMarker, i)
                }
            }


            // Moves the camera back to the first place at zoom 15. A marker tap later zooms in
            // closer, to 20.
            if (places != null) {
                val latLng2 = LatLng(
                    java.lang.Double.valueOf(places!![0].latitude),
                    java.lang.Double.valueOf(places!![0].longitude)
                )
                googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng2, 15f))

            }
        }

        // Returning false lets the map's default marker-click behaviour still run after the header
        // is updated.
        googleMap!!.setOnMarkerClickListener { marker ->
            if (places!!.size > 0) {
                // The lookup is asserted non-null because every marker added above has an entry in
                // markerPositions.
                val position = markerPositions[marker]!!

                Log.i("Position of arraylist",""+position)

                placeNameTV!!.text = places!![position].name+" "+places!![position].address
                distanceTV!!.text = places!![position].distance + " Away!"
                websiteUrl = places!![position].mapLink ?: ""
                val currentLatLng = LatLng(
                    java.lang.Double.valueOf(places!![position].latitude),
                    java.lang.Double.valueOf(places!![position].longitude)
                )
                googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 20f))
            }
            false
        }
    }

    public override fun onResume() {
        super.onResume()

        mapView!!.onResume()
    }

    public override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    public override fun onDestroy() {
        super.onDestroy()
        mapView!!.onDestroy()
    }

    public override fun onLowMemory() {
        super.onLowMemory()
        mapView!!.onLowMemory()
    }

    /**
     * The progress dialog is dismissed before parsing. Any exception thrown while parsing or
     * updating the views is caught and printed here.
     */
    override fun onAuthSuccess(responce: String, tag: String) {
        if (tag == responseTag) {
            try {
                dismissProgressDialog()
                parsePlacesResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike onAuthSuccess, this does not check the tag, so any failed request shows its response
     * as a toast.
     */
    override fun onAuthFailure(response: String, tag: String) {
        try {
            dismissProgressDialog()
            AppHelper.showShortFailureToast(
                this,
                response
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgCurrentLocation -> {
                googleMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(AppHelper.lastLatitude, AppHelper.lastLongitude), 15f
                    )
                )
            }
            R.id.llBack -> onBackPressed()
        }
    }


}

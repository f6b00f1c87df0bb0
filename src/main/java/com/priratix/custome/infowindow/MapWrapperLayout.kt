/*
 * Layout that wraps a GoogleMap view so a custom info window can receive touches. init stores the
 * map and the vertical offset. While a marker's info window is shown, dispatchTouchEvent
 * translates each touch into the window's coordinates and falls back to normal dispatch if the
 * window does not consume it.
 */
package com.priratix.custome.infowindow

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MapWrapperLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var map: GoogleMap? = null

    private var marker: Marker? = null
    private var infoWindow: View? = null
    private var offsetY: Int = 0

    /**
     * Joins the map; offsetY is the gap in pixels between the marker's position and its info window.
     */
    fun init(map: GoogleMap, offsetY: Int) {
        this.map = map
        this.offsetY = offsetY
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var ret = false

        if (marker?.isInfoWindowShown == true && map != null && infoWindow != null) {
            val projection = map?.projection
            val markerPoint: Point = projection!!.toScreenLocation(marker?.position!!)

            val copyEvent = MotionEvent.obtain(ev)
            // Shifts the touch so that the window's bottom centre sits offsetY above the marker.
            // For example, with the marker at (300, 500), a 200×100 window and offsetY 20, a touch
            // at (310, 390) becomes (110, 10).
            copyEvent.offsetLocation(
                (-markerPoint.x + (infoWindow?.width!! / 2)).toFloat(),
                (-markerPoint.y + infoWindow?.height!! + offsetY).toFloat()
            )

            try {
                ret = infoWindow!!.dispatchTouchEvent(copyEvent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The original event still goes to the children when the window ignores it, so map
        // gestures keep working.
        return ret || super.dispatchTouchEvent(ev)
    }
}

package geofence;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One affiliated area: its name, its centre as text, and the corners of its outline.
 */
public class GeofenceLocation {

    @SerializedName("name")
    private String name;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("points")
    private ArrayList<Coordinate> points;

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<Coordinate> getPoints() {
        return points;
    }
}

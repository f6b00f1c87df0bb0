/*
 * Gson fills these three fields from the affiliation reply, and they are read only through the
 * getters.
 */
package geofence;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's affiliation: the partner, when it expires, and the partner's areas.
 */
public class GeofenceResponse {

    @SerializedName("partner_name")
    private String partnerName;

    /**
     * Kept as the text of the reply; nothing here parses it.
     */
    @SerializedName("expiration_date")
    private String expirationDate;

    /**
     * Null when the reply has no locations key; each entry is one area.
     */
    @SerializedName("locations")
    private ArrayList<GeofenceLocation> locations;

    public String getPartnerName() {
        return partnerName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public ArrayList<GeofenceLocation> getLocations() {
        return locations;
    }
}

package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The saved cards; status "1" or "2" tells a rental that needs no card, and rideLeft counts the
 * free rides left.
 */
public class CardListResponse extends BaseResponse {

    @SerializedName("status")
    private String status = "";

    @SerializedName("cards")
    private ArrayList<CardItem> cards = new ArrayList<>();

    @SerializedName("extra")
    private String extra;

    @SerializedName("ride_left")
    private String rideLeft;

    public String getStatus() {
        return status;
    }

    public ArrayList<CardItem> getCards() {
        return cards;
    }

    public String getExtra() {
        return extra;
    }

    public String getRideLeft() {
        return rideLeft;
    }
}

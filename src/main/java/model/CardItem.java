package model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card as the card list gives it; the token is what the server takes back to
 * charge or delete the card.
 */
public class CardItem {

    @SerializedName("token_id")
    private String cardToken;

    @SerializedName("card_number")
    private String cardNumber;

    @SerializedName("last_four")
    private String lastFour;

    @SerializedName("cardType")
    private String cardType = "";

    @SerializedName("name")
    private String cardHolderName;

    @SerializedName("exipry")
    private String expiryDate;

    @SerializedName("is_default")
    private String defaultStatus = "0";

    public String getCardToken() {
        return cardToken;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getDefaultStatus() {
        return defaultStatus;
    }
}

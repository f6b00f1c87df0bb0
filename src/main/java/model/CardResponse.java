package model;

import com.google.gson.annotations.SerializedName;

import rental.model.CreditCard;

/**
 * The reply to adding or deleting a card, with the card that was added.
 */
public class CardResponse {

    @SerializedName("FLAG")
    private boolean success;

    @SerializedName("IS_ACTIVE")
    private boolean active = true;

    @SerializedName("MESSAGE")
    private String message;

    @SerializedName("FORCE_TO_UPDATE")
    private String forceToUpdate;

    @SerializedName("card")
    private CreditCard card;

    public boolean isSuccess() {
        return success;
    }

    public boolean isActive() {
        return active;
    }

    public String getMessage() {
        return message;
    }

    @androidx.annotation.Nullable
    public String getForceToUpdate() {
        return forceToUpdate;
    }

    public CreditCard getCard() {
        return card;
    }
}

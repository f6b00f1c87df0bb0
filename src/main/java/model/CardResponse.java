package model;

import com.google.gson.annotations.SerializedName;

import rental.model.CreditCard;

/**
 * The reply to adding or deleting a card, with the card that was added.
 */
public class CardResponse extends BaseResponse {

    @SerializedName("card")
    private CreditCard card;

    public CreditCard getCard() {
        return card;
    }
}

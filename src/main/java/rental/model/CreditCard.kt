/*
 * Holds one saved card as Gson reads it, with the expiry stored both whole and split into month
 * and year; name and the expiry fields are var, so code may change them.
 */
package rental.model

import com.google.gson.annotations.SerializedName

class CreditCard {

    @SerializedName("card_number")
    val cardNumber = ""

    @SerializedName("name")
    var name = ""

    @SerializedName("token_id")
    val tokenId = ""

    @SerializedName("exipry")
    var expiry = ""

    @SerializedName("cardType")
    val cardType = ""

    @SerializedName("exipry_month")
    var expiryMonth = ""

    @SerializedName("exipry_year")
    var expiryYear = ""
}

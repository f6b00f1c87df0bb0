package rental.model

class CreditCard {

    @ka.c_2("card_number")
    val cardNumber = ""

    @ka.c_2("name")
    private var name = ""

    @ka.c_2("token_id")
    val tokenId = ""

    /**
     * These keys spell "exipry"; leave them as written when renaming the properties.
     */
    @ka.c_2("exipry")
    private var expiry = ""

    @ka.c_2("cardType")
    val cardType = ""

    @ka.c_2("exipry_month")
    private var expiryMonth = ""

    @ka.c_2("exipry_year")
    private var expiryYear = ""
}

/*
 * Pairs a numeric request code with a tag string, of the kind ApiClient takes as requestCode and
 * tag and returns to the listener, so one listener can tell replies apart. Codes run from 101 to
 * 117, one per pair.
 */
package app.api

object ApiTags {

    val socialLoginCode = 101
    val socialLoginTag = "tag_social_login"

    val emailSignupCode = 102
    val emailSignupTag = "tag_email_signup"

    /**
     * This tag equals emailSignupTag, so only the codes 102 and 103 separate the two requests.
     */
    val emailSignupAltCode = 103
    val emailSignupAltTag = "tag_email_signup"

    val checkTokenCode = 104
    val checkTokenTag = "tag_check_token"

    val dropzoneCode = 105
    val dropzoneTag = "tag_check_availbale_dropzone"

    val priceCode = 106
    val priceTag = "tag_calculate_rental_price"

    val finishRentalCode = 107
    val finishRentalTag = "tag_finish_rental"

    val bookingHistoryCode = 108
    val bookingHistoryTag = "tag_bookinh_history_list"

    val primaryContactCode = 109
    val primaryContactTag = "tag_update_primary_contact"

    val faqCode = 110
    val faqTag = "tag_faq_list"

    val notificationStatusCode = 111
    val notificationStatusTag = "tag_get_notification_status"

    val notificationUpdateCode = 112
    val notificationUpdateTag = "tag_update_notification_status"

    /**
     * Because it is private, code outside ApiTags can read hubSearchTag but not this code.
     */
    private val hubSearchCode = 113
    val hubSearchTag = "tag_hub_search"

    val auth0LoginCode = 114
    val auth0LoginTag = "tag_auth0_login"

    val forceLogoutCode = 115
    val forceLogoutApi = "api_check_force_logout_api"

    val forceLogoutStCode = 116
    val forceLogoutStApi = "api_check_force_logout_st_check_api"

    val paymentTokenCode = 117
    val paymentTokenApi = "api_get_payment_token"

}

/*
 * Holds the server addresses the app calls as constant strings. Most are baseUrl plus a path, the
 * terms and license pages use webUrl, and a few are fixed absolute links. Both bases are read from
 * system properties once, when ApiUrls is first used, and every derived string is built in that
 * same step, so a property set later changes nothing. Entries ending in "/id/" or "/user_id/"
 * expect the caller to append an id.
 */
package app.api

object ApiUrls {

    /**
     * Every endpoint built from baseUrl shares this API path, so changing it moves all of them.
     * The setting app.baseUrl points it at another server.
     */
    private val baseUrl: String = System.getProperty("app.baseUrl", "https://backend.example/app/ws/v15/")

    /**
     * The default ends with a slash, as baseUrl's does, so the paths below are joined without
     * adding one.
     */
    private val webUrl: String = System.getProperty("app.webUrl", "https://backend.example/app/")

    /**
     * This is an absolute link, so neither property affects it.
     */
    val covidUrl: String = "https://short-link.example/covid19"

    val socialLoginUrl: String = baseUrl + "social_login"

    val checkAccessTokenUrl: String = baseUrl + "check_access_token"

    val emailSignupUrl: String = baseUrl + "email_signup"

    val secureMobileSignupUrl: String = baseUrl + "secure_mobile_singup"

    val mobileVerifyOtpUrl: String = baseUrl + "mobile_verify_otp"

    val checkTokenUrl: String = baseUrl + "check_token"

    private val forgetPasswordUrl: String = baseUrl + "forget_password"

    val searchHomeUrl: String = baseUrl + "search_home"

    /**
     * For example, editProfileUrl + "42" gives baseUrl + "edit_profile/id/42".
     */
    val editProfileUrl: String = baseUrl + "edit_profile/id/"

    val faqUrl: String = baseUrl + "faq_question_answer"

    val objectReservedUrl: String = baseUrl + "object_reserved"

    @JvmField
    var createCustomerUrl: String = baseUrl + "createCustomer"

    @JvmField
    var createCardUrl: String = baseUrl + "createCard"

    val bookingHistoryUrl: String = baseUrl + "booking_history"

    @JvmField
    var creditCardListUrl: String = baseUrl + "creditCardList"

    @JvmField
    var creditCardDeleteUrl: String = baseUrl + "creditCardDelete"

    val checkNotificationUrl: String = baseUrl + "check_notification"

    val settingsUrl: String = baseUrl + "settings"

    val getOrderIdUrl: String = baseUrl + "get_order_id"

    val reportIssueUrl: String = baseUrl + "report_issue"

    private val orderRatingUrl: String = baseUrl + "order_rating"

    val bikeQrDetailUrl: String = baseUrl + "bike_qr_detail"

    val partnerPlanListUrl: String = baseUrl + "partner_plan_list"

    @JvmField
    var perchasePlanUrl: String = baseUrl + "perchase_plan"

    val hubSearchUrl: String = baseUrl + "hub_search"

    private val trackingLogFileUrl: String = baseUrl + "tracking_log_file"

    val profileDetailsUrl: String = baseUrl + "profile_details/id/"

    val logoutUrl: String = baseUrl + "logout/id/"

    @JvmField
    var createClientTokenUrl: String = baseUrl + "createClientToken"

    private val userRunningRentalUrl: String = baseUrl + "user_running_rental/user_id/"

    val myMembershipListUrl: String = baseUrl + "my_membership_list/user_id/"

    val apiVersionUrl: String = baseUrl + "apiVersion"

    val objectBookUrl: String = baseUrl + "object_book"

    val nearestDropzonesUrl: String = baseUrl + "nearest_dropzones"

    val finishBookingUrl: String = baseUrl + "finish_booking"

    val calculatePriceUrl: String = baseUrl + "calculate_price"

    val lockUnlockUrl: String = baseUrl + "lock_unlock"

    val availableDropzonesUrl: String = baseUrl + "available_dropzones"

    val changeCardUrl: String = baseUrl + "change_card"

    @JvmField
    var trackLocationUrl: String = baseUrl + "track_location"

    val userReferralCodeUrl: String = baseUrl + "user_referral_code"

    /**
     * Built from webUrl rather than baseUrl, so this page sits outside the API path.
     */
    val termAndConditionUrl: String = webUrl + "term_and_condition"

    val softwareLicenseUrl: String = webUrl + "software_license"

    /**
     * Like covidUrl, this is a fixed absolute link that ignores both properties.
     */
    val legalUrl = "https://www.company-site.example/product/legal"

    val rentalImageUrl: String = baseUrl + "rental_image"

    val addReferralCodeUrl: String = baseUrl + "add_referral_code"

    val userAffiliateDetailUrl: String = baseUrl + "user_affiliate_detail"

    val lockInstructionUrl: String = baseUrl + "lock_instruction"

    /**
     * The string ends inside the markers parameter after "label:S|", so whatever is appended
     * becomes that marker's location.
     */
    private val staticMapUrl: String = "https://maps.googleapis.com/maps/api/staticmap?size=600x460&maptype=roadmap&markers=color:red|label:S|"

    val lockLogUrl: String = baseUrl + "lock_log"

    val updateEkeyUrl: String = baseUrl + "update_ekey"

    val promoCodeCheckUrl: String = baseUrl + "promo_code_check"

    val cancelBookingUrl: String = baseUrl + "cancel_booking"

    val updatePrimaryLoginUrl: String = baseUrl + "update_primary_login"

    val isForceLogoutCheckUrl: String = baseUrl + "is_force_logout_check"

    val isForceLogoutUrl: String = baseUrl + "is_force_logout"

    val userDeactivateUrl: String = baseUrl + "user_deactivate"

    val userDeleteOwnAccountUrl: String = baseUrl + "user_delete_own_account"

}

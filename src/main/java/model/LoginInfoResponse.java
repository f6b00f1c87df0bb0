/*
 * A Gson model of the sign-in reply, which adds to BaseResponse's fields a secondary-account
 * value, a users array and a bookings array. User maps the account's profile, device, location,
 * verification and social sign-in fields, each kept as a string. Booking keeps only the booking id
 * and the object id.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of every sign-in: the account, its running bookings, and whether the contact belongs
 * to a secondary account.
 */
public class LoginInfoResponse extends BaseResponse {

    @SerializedName("secondary_account")
    private String secondaryAccount;

    /**
     * Users starts as an empty list, so a reply without a users key still gives a list instead of
     * null.
     */
    @SerializedName("users")
    private List<User> users = new ArrayList<>();

    /**
     * Bookings has no starting value and is null when the key is absent.
     */
    @SerializedName("bookings")
    private List<Booking> bookings;

    public String getSecondaryAccount() {
        return secondaryAccount;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<Booking> getBookings() {
        return bookings;
    }

    public static class User {
        /**
         * The JSON id key lands in userId; email_id lands in email further down.
         */
        @SerializedName("id") private String userId;
        @SerializedName("username") private String username;
        @SerializedName("first_name") private String firstName;
        @SerializedName("last_name") private String lastName;
        @SerializedName("email_id") private String email;
        @SerializedName("profile_image") private String profileImage;
        @SerializedName("date_of_birth") private String dateOfBirth;
        @SerializedName("device_type") private String deviceType;
        @SerializedName("device_token") private String deviceToken;
        /**
         * The coordinates arrive and stay as strings, not numbers.
         */
        @SerializedName("latitude") private String latitude;
        @SerializedName("longitude") private String longitude;
        /**
         * The verification, status and payment fields are kept as the raw strings the server
         * sends, with no conversion to booleans.
         */
        @SerializedName("is_verify") private String isVerify;
        @SerializedName("status") private String status;
        @SerializedName("customer_id") private String customerId;
        @SerializedName("is_mobile_verified") private String isMobileVerified;
        /**
         * The mobile_number key lands in userMobile.
         */
        @SerializedName("mobile_number") private String userMobile;
        /**
         * Each social sign-in provider has its own id field, and any of them may be null when the
         * key is absent.
         */
        @SerializedName("facebook_id") private String facebookId;
        @SerializedName("google_id") private String googleId;
        @SerializedName("twitter_id") private String twitterId;
        @SerializedName("show_referral_popup") private String showReferralPopup;
        @SerializedName("payment_required") private String paymentRequired;

        public String getUserId() { return userId; }
        public String getUsername() { return username; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getEmail() { return email; }
        public String getProfileImage() { return profileImage; }
        public String getDateOfBirth() { return dateOfBirth; }
        public String getDeviceType() { return deviceType; }
        public String getDeviceToken() { return deviceToken; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
        public String getIsVerify() { return isVerify; }
        public String getStatus() { return status; }
        public String getCustomerId() { return customerId; }
        public String getIsMobileVerified() { return isMobileVerified; }
        public String getUserMobile() { return userMobile; }
        public String getFacebookId() { return facebookId; }
        public String getGoogleId() { return googleId; }
        public String getTwitterId() { return twitterId; }
        public String getShowReferralPopup() { return showReferralPopup; }
        public String getPaymentRequired() { return paymentRequired; }
    }

    public static class Booking {
        /**
         * Just as in BookingResponse, id lands in bookingId and object_id lands in objectId.
         */
        @SerializedName("id") private String bookingId;
        @SerializedName("object_id") private String objectId;

        public String getBookingId() { return bookingId; }
        public String getObjectId() { return objectId; }
    }
}

package model;

import com.google.gson.annotations.SerializedName;

/**
 * The common reply of the account and payment requests, with the token, customer, referral code
 * and force-logout status some of them carry.
 */
public class ApiResponse extends BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("token")
    private String token;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("referral_image")
    private String referralImage;

    @SerializedName("referral_text")
    private String referralText;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralImage() {
        return referralImage;
    }

    public String getReferralText() {
        return referralText;
    }
}

package model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a mobile sign-up: the OTP was sent for this user, or the number belongs to a
 * secondary account.
 */
public class MobileLoginResponse extends BaseResponse {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("secondary_account")
    private String secondaryAccount;

    public String getUserId() {
        return userId;
    }

    public String getSecondaryAccount() {
        return secondaryAccount;
    }
}

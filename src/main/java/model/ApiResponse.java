package model;

import com.google.gson.annotations.SerializedName;

/**
 * The common reply of the account and payment requests, with the token, customer and
 * force-logout status some of them carry.
 */
public class ApiResponse extends BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("token")
    private String token;

    @SerializedName("customer_id")
    private String customerId;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getCustomerId() {
        return customerId;
    }
}

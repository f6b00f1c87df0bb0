package model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's common reply: FLAG tells success, IS_ACTIVE whether the session may go on, and
 * FORCE_TO_UPDATE carries the force-update code.
 */
public class ApiResponse {

    @SerializedName("FLAG")
    private boolean success;

    @SerializedName("IS_ACTIVE")
    private boolean active = true;

    @SerializedName("MESSAGE")
    private String message;

    @SerializedName("FORCE_TO_UPDATE")
    private String forceToUpdate;

    @SerializedName("status")
    private String status;

    @SerializedName("token")
    private String token;

    @SerializedName("customer_id")
    private String customerId;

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

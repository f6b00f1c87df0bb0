package model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * The server's common reply fields: FLAG tells success, IS_ACTIVE whether the session may go on,
 * and FORCE_TO_UPDATE carries the force-update code.
 */
public class BaseResponse {

    @SerializedName("FLAG")
    private boolean success;

    @SerializedName("IS_ACTIVE")
    private boolean active = true;

    @SerializedName("MESSAGE")
    private String message;

    @SerializedName("FORCE_TO_UPDATE")
    private String forceToUpdate;

    public boolean isSuccess() {
        return success;
    }

    public boolean isActive() {
        return active;
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    public String getForceToUpdate() {
        return forceToUpdate;
    }
}

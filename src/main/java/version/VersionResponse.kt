/*
 * Gson fills these fields from the reply's keys FORCE_TO_UPDATE, FLAG and latest_version.
 */
package version

import com.google.gson.annotations.SerializedName

class VersionResponse {
    @SerializedName("FORCE_TO_UPDATE")
    val code: String? = null

    @SerializedName("FLAG")
    val success: Boolean = false

    @SerializedName("latest_version")
    val latestVersion: String? = null
}

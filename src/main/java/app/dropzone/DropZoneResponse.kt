/*
 * Gson model of a drop-zone reply, holding a message, FLAG and IS_ACTIVE flags that stay false
 * when the keys are absent, the DropZone list and the penalty read from the "Panelty" key.
 */
package app.dropzone

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class DropZoneResponse {
    @SerializedName("MESSAGE")
    var message: String? = null
        private set

    @SerializedName("Dropzones")
    var dropzones: ArrayList<DropZone>? = null
        private set

    @SerializedName("FLAG")
    var isFlag: Boolean = false
        private set

    @SerializedName("IS_ACTIVE")
    var isActive: Boolean = false
        private set

    @SerializedName("Panelty")
    var penalty: String? = null
        private set
}

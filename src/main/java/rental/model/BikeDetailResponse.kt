package rental.model

import com.google.gson.annotations.SerializedName
import model.BaseResponse

/**
 * The reply of an asset look-up or reservation: the asset itself.
 */
class BikeDetailResponse : BaseResponse() {

    @SerializedName("data")
    val data: BikeData? = null
}

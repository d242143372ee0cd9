package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.HlaData

/**
 * Hla post response returned from APIs
 */
class HlaPostResponse : BaseResponse() {

    /**
     * A single record, unlike the list inside HlaDataResponse.
     */
    @SerializedName("data")
    var hlaData: HlaData? = null
}

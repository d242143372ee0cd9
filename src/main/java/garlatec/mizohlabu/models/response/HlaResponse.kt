package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName

/**
 * Hla response returned from APIs
 */
class HlaResponse : BaseResponse() {

    /**
     * Paging fields sit one level down, inside this object.
     */
    @SerializedName("data")
    var data: HlaDataResponse? = null
}

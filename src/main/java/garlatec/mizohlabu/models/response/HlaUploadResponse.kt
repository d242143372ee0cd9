/*
 * Maps an Hla upload reply: one HlaData from data plus BaseResponse's status fields, beside paging
 * fields like HlaDataResponse's, whose unannotated keys match the field names.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.HlaData

/**
 * Hla upload response returned from APIs
 */
class HlaUploadResponse : BaseResponse() {

    @SerializedName("data")
    var hlaData: HlaData? = null


    var total: Int = 0

    var per_page: Int = 0

    @SerializedName("current_page")
    var currentPage: Int = 0

    var last_page: Int = 0

    var next_page_url: String? = null

    var prev_page_url: String? = null

    var from: Int = 0

    var to: Int = 0

    @SerializedName("first_page_url")
    var firstPageUrl: String? = null

    var last_page_url: String? = null
    var path: String? = null
}

/*
 * Maps one page of a paginated Hla listing, with items from data plus totals, item range and page
 * links. It lacks BaseResponse's status, token and error, and arrives nested as HlaResponse.data.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.HlaData

/**
 * Paginated hla data returned from APIs
 */
class HlaDataResponse  {

    @SerializedName("data")
    var hlaData: List<HlaData>? = null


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

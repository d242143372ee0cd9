/*
 * Maps one page of contributors from JSON: Gson fills contributors from the data key, along with
 * the page number and next page link.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.Contributor

/**
 * Contributor response returned from APIs
 */
class ContributorResponse : BaseResponse() {

    @SerializedName("data")
    var contributors: List<Contributor>? = null


    @SerializedName("current_page")
    var currentPage: Int = 0

    @SerializedName("next_page_url")
    var nextPageUrl: String? = null
}

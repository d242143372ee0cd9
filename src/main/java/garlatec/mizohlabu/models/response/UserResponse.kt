/*
 * Maps one page of users read from data, along with its current page number and next page link.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.User

/**
 * Users response returned from APIs
 */
class UserResponse : BaseResponse() {

    @SerializedName("data")
    var userList: List<User>? = null


    @SerializedName("current_page")
    var currentPage: Int = 0

    @SerializedName("next_page_url")
    var nextPageUrl: String? = null
}

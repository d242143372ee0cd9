/*
 * Holds dashboard totals read from hla_count and user_count; each stays 0 when its key is absent.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName

/**
 * Dashboard response returned from APIs
 */
class DashboardResponse : BaseResponse() {

    @SerializedName("hla_count")
    var hlaCount: Int = 0

    @SerializedName("user_count")
    var userCount: Int = 0
}

/*
 * Maps a Phuahtu search reply, reading the result list from the data key.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.Phuahtu

class PhuahtuSearchResponse : BaseResponse() {

    @SerializedName("data")
    var phuahtuList: List<Phuahtu>? = null
}

/*
 * Maps a Lettu search reply, reading the result list from the data key.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.Lettu

class LettuSearchResponse : BaseResponse() {

    @SerializedName("data")
    var lettuList: List<Lettu>? = null
}

/*
 * Maps a Satu search reply, reading the result list from the data key.
 */
package garlatec.mizohlabu.models.response

import com.google.gson.annotations.SerializedName
import garlatec.mizohlabu.models.Satu

class SatuSearchResponse : BaseResponse() {

    @SerializedName("data")
    var satuList: List<Satu>? = null
}

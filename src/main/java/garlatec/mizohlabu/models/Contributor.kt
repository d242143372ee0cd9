/*
 * Holds a contributor's name, avatar and hla_count, filled by Gson from JSON.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

class Contributor {
    @SerializedName("hla_count")
    var hlaCount: Long = 0
    var name: String? = null
    var avatar: String? = null
}

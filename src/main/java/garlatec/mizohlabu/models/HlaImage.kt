package garlatec.mizohlabu.models

import io.realm.b0

open class HlaImage : b0 {

    var id: Int = 0
    var hla_id: Int = 0
    var path: String? = null

    /**
     * With no SerializedName, Gson expects the createdAt and updatedAt keys as written.
     */
    var createdAt: String? = null
    var updatedAt: String? = null
}

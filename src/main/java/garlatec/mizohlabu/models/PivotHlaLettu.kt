package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.b0

/**
 * Holds the hla_id and lettu_id pair; both stay null when absent.
 */
open class PivotHlaLettu : b0 {
    @SerializedName("hla_id")
    var hlaId: Long? = null

    @SerializedName("lettu_id")
    var lettuId: Long? = null
}

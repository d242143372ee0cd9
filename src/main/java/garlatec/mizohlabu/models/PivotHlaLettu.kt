/*
 * Realm-stored pair of nullable ids, hla_id and lettu_id, held as the pivot of a Lettu.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class PivotHlaLettu : RealmModel {
    @SerializedName("hla_id")
    var hlaId: Long? = null

    @SerializedName("lettu_id")
    var lettuId: Long? = null
}

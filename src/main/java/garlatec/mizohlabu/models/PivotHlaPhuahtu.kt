/*
 * Realm-stored link row pairing an hla id with a phuahtu id, read from JSON keys hla_id and
 * phuahtu_id.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class PivotHlaPhuahtu : RealmModel {

    @SerializedName("hla_id")
    var hlaId: Long? = null

    @SerializedName("phuahtu_id")
    var phuahtuId: Long? = null
}

/*
 * Realm-stored link row pairing an hla id with a satu id; both ids stay null until set or
 * deserialized.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class PivotHlaSatu : RealmModel {

    @SerializedName("hla_id")
    var hlaId: Long? = null

    @SerializedName("satu_id")
    var satuId: Long? = null
}

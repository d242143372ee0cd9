/*
 * Realm-stored named entry with a Long id, an integer isActive flag and created, updated and
 * deleted timestamps, which Gson maps from snake_case JSON keys.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Lehkhabu : RealmModel {

    var id: Long = 0
    var hming: String? = null

    @SerializedName("is_active")
    var isActive: Int = 0

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @SerializedName("deleted_at")
    var deletedAt: String? = null
}

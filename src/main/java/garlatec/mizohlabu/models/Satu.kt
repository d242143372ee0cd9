/*
 * Realm-stored satu record whose hming serves as its Searchable title and its string form, with
 * snake_case timestamp keys.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import garlatec.mizohlabu.utils.Searchable

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Satu : RealmModel, Searchable {

    @Expose
    var pivot: PivotHlaSatu? = null
    @Expose
    var id: Long? = null
    @Expose
    var hming: String? = null
    @SerializedName("created_at")
    var createdAt: String? = null
    @SerializedName("updated_at")
    var updatedAt: String? = null

    override fun getTitle(): String? {
        return hming
    }

    /**
     * Falls back to an empty string so a null hming never prints as the text null.
     */
    override fun toString(): String {
        return hming?:""
    }
}

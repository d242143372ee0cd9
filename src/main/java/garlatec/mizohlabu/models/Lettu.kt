/*
 * Realm-stored named item that Gson fills, with its link data held in a PivotHlaLettu. It
 * implements Searchable by returning hming as its title.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import garlatec.mizohlabu.utils.Searchable

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Lettu : RealmModel, Searchable {
    @Expose
    var id: Long? = null

    @Expose
    var hming: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    var pivot: PivotHlaLettu? = null

    /**
     * An unset hming gives an empty string here, whereas getTitle below passes the null through.
     */
    override fun toString(): String = hming ?: ""

    override fun getTitle(): String? = hming
}

/*
 * Realm-stored record that Gson fills from JSON, with SerializedName mapping snake_case keys onto
 * camelCase fields. Related Lettu, Phuahtu and Satu entries are held as RealmLists. Nested objects
 * carry rating, uploader, image and Lehkhabu. Identity rests on id alone.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class HlaData : RealmModel {

    var id: Int = 0
    @SerializedName("hming_en") var hmingEn: String? = null
    var hming: String? = null
    var chang: String? = null
    var thunawn: String? = null
    var doh: String? = null
    @SerializedName("youtube_url") var youtubeUrl: String? = null
    var bridge: String? = null
    @SerializedName("hla_no") var hlano: Int = 0
    @SerializedName("is_approved") var isApproved: Int = 0
    /**
     * Defaults to -1 rather than 0, so it keeps that value when the JSON omits lehkhabu_id.
     */
    @SerializedName("lehkhabu_id") var lehkhabuId: Int = -1

    var rating: TotalRating? = null

    @SerializedName("category_id")
    var category: Int = 0

    var uploader: Uploader? = null

    var contributor: Int = 0

    @SerializedName("image") var hlaImage: HlaImage? = null

    @SerializedName("lettute")
    var lettuList: RealmList<Lettu>? = null

    @SerializedName("phuahtute")
    var phuahtuList: RealmList<Phuahtu>? = null

    @SerializedName("satute")
    var satuList: RealmList<Satu>? = null

    @SerializedName("lehkhabu")
    var lehkhabu: Lehkhabu? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @SerializedName("delete_at")
    var deletedAt: String? = null

    /**
     * Two HlaData are equal when their ids match, whatever their other fields hold; any other type
     * falls back to reference equality.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is HlaData) {
            other.id == this.id
        } else {
            super.equals(other)
        }
    }

    /**
     * Returns id directly, so records that are equal under equals share a hash code.
     */
    override fun hashCode(): Int {
        return id
    }
}

/*
 * Plain Gson payload for an hla entry with no Realm binding; hmingEn, hlaNo and categoryId use
 * snake_case keys.
 */
package garlatec.mizohlabu.models.post

import com.google.gson.annotations.SerializedName

class HlaPostModel {

    @SerializedName("hming_en")
    var hmingEn: String? = null
    var hming: String? = null
    var satute: List<String>? = null
    var lettute: List<String>? = null
    var phuahtute: List<String>? = null
    /**
     * hlaNo, contributor and categoryId default to -1 rather than 0, so an unset value stays
     * distinct from 0.
     */
    @SerializedName("hla_no")
    var hlaNo: Int = -1
    var thunawn: String? = null
    var chang: String? = null
    var doh: String? = null
    var bridge: String? = null
    var token: String? = null
    var id = 0
    var lekhabuSource: String? = null
    var youtubeUrl: String? = null

    var contributor:Int = -1

    @SerializedName("category_id")
    var categoryId: Int = -1
}

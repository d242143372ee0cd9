/*
 * Realm-stored user profile filled by Gson, where social_id, login_type and created_at arrive
 * under snake_case keys and the rest under property names.
 */
package garlatec.mizohlabu.models

import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class User: RealmModel {

    var id: Long? = null
    var name: String? = null
    var email: String? = null
    var phoneno: String? = null
    /**
     * Holds a list of integer role values and stays null until set.
     */
    var role: RealmList<Int>? = null
    @SerializedName("social_id")
    var socialId: String? = null
    @SerializedName("login_type")
    var loginType: String? = null
    var avatar: String? = null
    @SerializedName("created_at")
    var createdAt: String? = null
    var token: String? = null
}

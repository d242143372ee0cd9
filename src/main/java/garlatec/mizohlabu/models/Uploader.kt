/*
 * Realm-stored uploader with an integer id defaulting to 0 and an optional name.
 */
package garlatec.mizohlabu.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class Uploader : RealmModel {
    var id: Int = 0
    var name: String? = null
}

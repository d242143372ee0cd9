/*
 * Realm-stored image row linking a path to an hla_id, with id and timestamp strings.
 */
package garlatec.mizohlabu.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class HlaImage : RealmModel {

    var id: Int = 0
    var hla_id: Int = 0
    var path: String? = null

    var createdAt: String? = null
    var updatedAt: String? = null
}

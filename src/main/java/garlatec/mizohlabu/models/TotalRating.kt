/*
 * Realm-stored pair of an hla id and its rating, both defaulting to 0.
 */
package garlatec.mizohlabu.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class TotalRating : RealmModel {
    var hlaId: Int = 0
    var rating: Int = 0
}

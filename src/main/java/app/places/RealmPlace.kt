/*
 * Defines the Place record stored in Realm, with optional contact, rating, visit-time, coordinate
 * and related-link fields next to a required name and description.
 */
package app.places

import app.realm.Placeable
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.RealmClass

/**
 * imgUrl has no default, so Kotlin callers of the primary constructor must pass it; category
 * defaults to the SIGHTSEEING ordinal.
 */
@RealmClass(name = "Place")
open class RealmPlace(

    var poiId: Long? = null,

    var name: String = "",
    var address: String? = "",

    var subtitle: String? = null,

    var website: String? = null,
    var telephone: String? = null,

    var description: String = "",

    var thumbnail: String? = null,
    var imgUrl: String?,

    var category: Int = TravelStyle.SIGHTSEEING.ordinal,

    var customerRating: Double? = null,
    var visitTime: Long? = null,

    var latitude: Double? = null,
    var longitude: Double? = null,

    var relatedEntities: RealmList<RealmLink>? = null

) : RealmObject(), Placeable {

    // Bare instance: empty strings and no category (-1)
    constructor() : this(null, "", "", null, null, null, "", null, "", -1, null, null, null, null, null)

    companion object {
        @JvmStatic
        val ID = "PLACE_ID"
    }

}

/*
 * Holds one flat place record with snake_case fields and converts it into a RealmPlace through
 * toPlace, which copies only some of its fields and derives the id, description and category.
 */
package app.places

data class FirestorePlace(
    val categories: List<String>,
    val duration: Long,
    val id: String,
    val lat: Double,
    val lng: Double,
    val name: String,
    val marker: String,
    val name_suffix: String,
    val original_name: String,
    val perex: String,
    val position: Int,
    val rating: Double,
    val rating_local: Double,
    val thumbnail_url: String,
    val url: String

) {

    /**
     * Gives a no-argument constructor with every field zeroed or empty, for code that must create
     * the object before setting its values.
     */
    constructor() : this(
        emptyList(),
        0,
        "",
        0.0,
        0.0,
        "",
        "",
        "",
        "",
        "",
        0,
        0.0,
        0.0,
        "",
        ""
    )

    fun toPlace(): RealmPlace {
        return RealmPlace().apply {
            // Removes a "poi:" or "id:" prefix and parses what is left, e.g. "poi:1234" gives
            // 1234; any other non-numeric text makes toLong throw NumberFormatException.
            poiId = id.replace("poi:", "").replace("id:", "").toLong()
            name = this@FirestorePlace.name
            // Uses name_suffix only when perex is the empty string.
            description = perex.takeIf { it.isNotEmpty() } ?: this@FirestorePlace.name_suffix
            // Compares the first category string exactly with TravelStyle constant names, so an
            // empty list or a name with no match gives ordinal 0; lat, lng, rating, position, url
            // and marker are not copied.
            category = TravelStyle.values().find { it.name == categories.firstOrNull() }?.ordinal
                ?: 0
            thumbnail = this@FirestorePlace.thumbnail_url
            customerRating = this@FirestorePlace.rating_local
            visitTime = this@FirestorePlace.duration
        }
    }
}

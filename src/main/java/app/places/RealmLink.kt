/*
 * Stores one external link of a place as a Realm object named PlaceReference, filled from JSON by
 * Gson, and tells whether its type is one of four known kinds.
 */
package app.places

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass(name = "PlaceReference")
open class RealmLink(
    @SerializedName("title")
    var title: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("language_id")
    var languageId: String?,
    @SerializedName("url")
    var url: String
) : RealmObject() {

    constructor(): this("", "", "", "")

    /**
     * True only for an exact match with one of the four constants below, e.g. "link:official"
     * passes, while "link:Official" or any other type fails.
     */
    fun isCategorized(): Boolean {
        return listOf(FACEBOOK, WIKIPEDIA, TWITTER, WEBSITE).contains(type)
    }

    companion object {
        const val FACEBOOK = "link:facebook"
        const val WEBSITE = "link:official"
        const val TWITTER = "link:twitter"
        const val WIKIPEDIA = "wiki"
    }
}

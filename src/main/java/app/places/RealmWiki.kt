/*
 * Holds one Wikipedia summary entry as a Realm object named WikipediaInfo; Gson fills description
 * from the JSON key "summary", and the other fields come from keys with their own names.
 */
package app.places

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass(name = "WikipediaInfo")
open class RealmWiki(
        @SerializedName("wikipediaUrl")
        var wikipediaUrl: String? = null,
        @SerializedName("feature")
        var feature: String = "",
        @SerializedName("summary")
        var description : String? = null,
        @SerializedName("countryCode")
        var countryCode : String = ""
) : RealmObject()

package app.places

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * The JSON "summary" field is stored as description. Defaults on every parameter give Realm its
 * no-argument constructor.
 */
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

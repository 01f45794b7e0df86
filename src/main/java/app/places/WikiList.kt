/*
 * Wraps the RealmWiki entries that Gson reads from the JSON key "geonames".
 */
package app.places

import com.google.gson.annotations.SerializedName

class WikiList(

    @SerializedName("geonames")
    var wikies: List<RealmWiki>
)

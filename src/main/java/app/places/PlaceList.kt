/*
 * Wraps the RealmPlace objects that Gson reads from the JSON key "places", starting with an empty
 * list.
 */
package app.places

import com.google.gson.annotations.SerializedName

open class PlaceList(

    @SerializedName("places")
    var places: ArrayList<RealmPlace>

) {

    constructor() : this(ArrayList())
}

/*
 * Maps one place JSON object onto a RealmPlace. The deserialize method first finds the place
 * object, then turns each references entry into a RealmLink with a default Gson. After that it
 * reads the scalar fields, using parseCategory for the first category and stringOrNull where a
 * value may be JSON null.
 */
package app.json

import app.places.RealmPlace
import app.places.RealmLink
import app.places.TravelStyle
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import io.realm.RealmList
import java.lang.reflect.Type

class PlaceDeserializer : JsonDeserializer<RealmPlace> {

    /**
     * Maps a category name to a TravelStyle ordinal, ignoring case; a name with no matching
     * constant falls back to SIGHTSEEING.
     */
    private fun parseCategory(category: String) = try {
                TravelStyle.valueOf(category.uppercase()).ordinal
                } catch(e: IllegalArgumentException) {
                    TravelStyle.SIGHTSEEING.ordinal
                }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): RealmPlace {

        // Accepts either a wrapper shaped as data.place or a bare place object, so entries from a
        // place list can be passed in unchanged.
        val place = if(json?.asJsonObject?.getAsJsonObject("data") != null)
            json.asJsonObject?.getAsJsonObject("data")!!.getAsJsonObject("place")
        else json?.asJsonObject!!

        val referenceList = place["references"]?.asJsonArray

        val gson = Gson()
        val realmLinkList = RealmList<RealmLink>()
        referenceList?.forEach {
            realmLinkList.add(
                gson.fromJson(it.asJsonObject.toString(), RealmLink::class.java)
            )
        }
        // poiId strips the poi: prefix, so "poi:530" becomes 530. Address and phone are null when
        // the key is absent or JSON null; description falls back to name_suffix when perex is
        // null; website is the first reference's url.
        return RealmPlace(
            poiId = place["id"].asString.replace("poi:", "").toLong(),
            name = place["name"].asString,
            address = if(place["address"] != null) place["address"].stringOrNull() else null,
            subtitle = place["name_suffix"].asString,
            website = place["references"]?.asJsonArray?.firstOrNull()
                ?.asJsonObject?.get("url")?.stringOrNull(),
            telephone = if(place["phone"] != null) place["phone"].stringOrNull() else null,
            description = if(place["perex"] == JsonNull.INSTANCE)
                place["name_suffix"].asString else place["perex"].asString ,
            thumbnail = place["thumbnail_url"].asString,
            imgUrl = place["main_media"]?.asJsonObject ?.get("media")
                ?.asJsonArray?.firstOrNull()?.asJsonObject?.get("url_template")?.asString,
            category = parseCategory(place["categories"].asJsonArray.first().asString),
            customerRating = place["rating"].asDouble,
            visitTime = place["duration"].asLong,
            latitude = place["location"].asJsonObject["lat"].asDouble,
            longitude = place["location"].asJsonObject["lng"].asDouble,
            relatedEntities = realmLinkList
        )
    }

    // A JSON null yields null instead of throwing on asString
    fun JsonElement.stringOrNull(): String? = if (this is JsonNull) null else asString
}

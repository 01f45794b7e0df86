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
     * Unknown category names fall back to SIGHTSEEING; matching is case-insensitive because the
     * name is uppercased first.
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

        // Accepts both a wrapped data.place payload and a bare place object.
        val place = if(json?.asJsonObject?.getAsJsonObject("data") != null)
            json.asJsonObject?.getAsJsonObject("data")!!.getAsJsonObject("place")
        else json?.asJsonObject!!

        val referenceList = place["references"]?.asJsonArray

        val gson = Gson()
        val realmLinkList = RealmList<RealmLink>()
        // A missing references array leaves the link list empty rather than failing.
        referenceList?.forEach {
            realmLinkList.add(
                gson.fromJson(it.asJsonObject.toString(), RealmLink::class.java)
            )
        }
        // The id drops a "poi:" prefix before parsing, e.g. "poi:530" becomes 530; any other
        // non-numeric id throws NumberFormatException.
        return RealmPlace(
            id = place["id"].asString.replace("poi:", "").toLong(),
            name = place["name"].asString,
            address = if(place["address"] != null) place["address"].stringOrNull() else null,
            nameSuffix = place["name_suffix"].asString,
            webLink = place["references"]?.asJsonArray?.firstOrNull()
                ?.asJsonObject?.get("url")?.stringOrNull(),
            phone = if(place["phone"] != null) place["phone"].stringOrNull() else null,
            perex = if(place["perex"] == JsonNull.INSTANCE)
                place["name_suffix"].asString else place["perex"].asString ,
            thumbUrl = place["thumbnail_url"].asString,
            urlTemplate = place["main_media"]?.asJsonObject ?.get("media")
                ?.asJsonArray?.firstOrNull()?.asJsonObject?.get("url_template")?.asString,
            category = parseCategory(place["categories"].asJsonArray.first().asString),
            rating = place["rating"].asDouble,
            duration = place["duration"].asLong,
            lat = place["location"].asJsonObject["lat"].asDouble,
            lng = place["location"].asJsonObject["lng"].asDouble,
            references = realmLinkList
        )
    }

    // A JSON null yields null instead of throwing on asString
    fun JsonElement.stringOrNull(): String? = if (this is JsonNull) null else asString
}

/*
 * Reads the data.places array and deserializes each entry with one shared PlaceDeserializer,
 * returning them in input order inside a PlaceList.
 */
package app.json

import app.places.PlaceList
import app.places.RealmPlace
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PlaceListDeserializer: JsonDeserializer<PlaceList> {
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): PlaceList {
        // Called directly rather than through context, so PlaceDeserializer does not need to be
        // registered with Gson for this path.
        val deserializer = PlaceDeserializer()
        val places = json?.asJsonObject?.getAsJsonObject("data")!!
            .getAsJsonArray("places")
        val placeList = arrayListOf<RealmPlace>()
        places.forEach {
            placeList.add(deserializer.deserialize(it, RealmPlace::class.java, context))
        }
        return PlaceList(
            places = placeList
        )
    }
}

/*
 * Builds one PhotoInfo from the first element of a response's results array, reading the author's
 * name and username and the regular and thumb image URLs.
 */
package app.json

import app.places.PhotoInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PhotoDeserializer: JsonDeserializer<PhotoInfo> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PhotoInfo {
        // If json, results or any key on a field's path is missing, the safe-call chain yields
        // null, so that field stays null.
        val results = json?.asJsonObject?.get("results")?.asJsonArray
        val result = results?.get(0)
        return PhotoInfo().apply {
            authorName = result?.asJsonObject?.get("user")
                ?.asJsonObject?.get("name")?.asString
            username = result?.asJsonObject?.get("user")
                ?.asJsonObject?.get("username")?.asString
            photoUrl = result?.asJsonObject?.get("urls")
                ?.asJsonObject?.get("regular")?.asString
            thumbUrl = result?.asJsonObject?.get("urls")
                ?.asJsonObject?.get("thumb")?.asString
        }
    }
}

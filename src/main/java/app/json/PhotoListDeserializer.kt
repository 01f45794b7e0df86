/*
 * Turns every element of a response's results array into a PhotoInfo holding author name, username
 * and the regular and thumb URLs, or only the first element when singleResult is set.
 */
package app.json

import app.places.PhotoInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PhotoListDeserializer(private val singleResult: Boolean): JsonDeserializer<List<PhotoInfo>> {
    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: (JsonDeserializationContext?)
    ): List<PhotoInfo> {
        // Asserts that the response is an object with a results array; anything else throws here.
        // An empty array gives an empty list.
        val results = json!!.asJsonObject!!["results"]!!.asJsonArray
        val photoList = mutableListOf<PhotoInfo>()
            for (result in results) {
                val photoInfo = PhotoInfo().apply {
                    authorName = result?.asJsonObject?.get("user")
                        ?.asJsonObject?.get("name")?.asString
                    username = result?.asJsonObject?.get("user")
                        ?.asJsonObject?.get("username")?.asString
                    photoUrl = result?.asJsonObject?.get("urls")
                        ?.asJsonObject?.get("regular")?.asString
                    thumbUrl = result?.asJsonObject?.get("urls")
                        ?.asJsonObject?.get("thumb")?.asString
                }
                photoList.add(photoInfo)
                // Stopping after the first add means three results with singleResult true give a
                // one-item list.
                if(singleResult)
                    break
            }

        return photoList
    }
}

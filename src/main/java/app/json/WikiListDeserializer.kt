/*
 * Parses a wiki list with default Gson, then returns a copy without duplicate wikis.
 */
package app.json

import app.places.RealmWiki
import app.places.WikiList
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class WikiListDeserializer: JsonDeserializer<WikiList> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WikiList {
        // A fresh Gson has no registered adapters, so this call does not recurse into this
        // deserializer.
        val wikiList = Gson().fromJson(json, WikiList::class.java)
        val wikis = mutableListOf<RealmWiki>()
        wikiList.wikies.forEach {
            // Relies on RealmWiki's equals; the first occurrence is kept and the order is
            // preserved.
            if(!wikis.contains(it))
                wikis.add(it)
        }
        return WikiList(wikis)
    }
}

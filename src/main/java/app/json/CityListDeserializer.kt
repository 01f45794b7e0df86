/*
 * Parses a city response with default Gson, then returns a copy without duplicate cities.
 */
package app.json

import app.places.City
import app.places.CityResponse
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CityListDeserializer: JsonDeserializer<CityResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CityResponse {
        // A fresh Gson has no registered adapters, so this call does not come back into this
        // deserializer.
        val cityList = Gson().fromJson(json, CityResponse::class.java)
        val cities = mutableListOf<City>()
        cityList.cities.forEach {
            // contains relies on City's equals; the first occurrence wins and the original order
            // is kept.
            if(!cities.contains(it))
                cities.add(it)
        }
        return CityResponse(cities)
    }
}

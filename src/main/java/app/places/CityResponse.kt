/*
 * Holds the cities Gson reads from a JSON "geonames" array.
 */
package app.places

import com.google.gson.annotations.SerializedName

class CityResponse(@SerializedName("geonames") var cities: List<City>)

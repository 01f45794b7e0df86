/*
 * Realm-stored city model whose core fields Gson fills by the geonames-style names in its
 * annotations, with optional timezone, weather, wiki, photo and place data attached. The init
 * block copies the constructor arguments into properties and gives each instance an id from a
 * counter shared across the class. Equality and hashing rest only on identifierName, lat and lng.
 */
package app.places

import app.realm.Placeable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class City(
    name: String,
    identifierName: String,
    countryName: String,
    @Expose @SerializedName("countryCode") var countryCode: String,
    @Expose @SerializedName("adminName1") var state: String?,
    timezoneInfo: TimezoneInfo?,
    weather: CurrentWeather?,
    wikiInfo: RealmWiki?,
    photo: PhotoInfo?,
    placesList: List<RealmPlace>?,
    lat: String,
    lng: String
) : RealmObject(), Placeable {
    
    @Expose @SerializedName("name") var name: String

    @Expose @SerializedName("toponymName") var identifierName: String

    @Expose @SerializedName("countryName") var countryName: String

    @Expose @SerializedName("lat") var lat: String

    @Expose @SerializedName("lng") var lng: String
    
    var timezoneInfo: TimezoneInfo?

    var weather: CurrentWeather?

    var wikiInfo: RealmWiki?

    var photo: PhotoInfo?

    var placesList: RealmList<RealmPlace>?

    var cityId: Long = -1

    init {
        // Copies the incoming list into a RealmList so Realm can hold it; a null list stays null.
        this.placesList = placesList?.let { RealmList(*it.toTypedArray()) }
        this.identifierName = identifierName
        this.name = name
        this.countryName = countryName
        this.lat = lat
        this.lng = lng
        this.timezoneInfo = timezoneInfo
        this.weather = weather
        this.wikiInfo = wikiInfo
        this.photo = photo
        // Each construction with arguments bumps the shared counter, so the first city gets id 1;
        // the no-arg constructor below keeps -1, so a placeholder stays one until an id is set.
        cityId = ++id
    }

    /**
     * This delegates to the primary constructor, so the shared counter still advances by one
     * before this instance's id is reset to -1.
     */
    constructor(): this("", "", "", "", null, null, null, null,
        null, null, "", "") { cityId = -1 }

    /**
     * Two cities are equal when identifierName, lat and lng match as strings; name, country, state
     * and attached details are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (identifierName != (other as City).identifierName || lat != other.lat ||
            lng != other.lng) return false
        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal cities give equal hash codes.
     */
    override fun hashCode(): Int = java.util.Objects.hash(identifierName, lat, lng)

    /**
     * A city with a negative id and none of its details is a placeholder.
     */
    val isPlaceHolder: Boolean get() {
        return timezoneInfo == null && weather  == null && wikiInfo == null && photo == null &&
                cityId < 0
    }

    override fun toString(): String {
        return "City(name='$name', countryName='$countryName', state=$state, " +
                "lat='$lat', lng='$lng', cityId=$cityId, timezoneInfo=$timezoneInfo, " +
                "weather=$weather, wikiInfo=$wikiInfo, photo=$photo, placesList=$placesList)"
    }

    /**
     * The string constants match the property names of the class.
     */
    companion object {
        const val IDENTIFIER_NAME = "identifierName"
        /**
         * Shared by all City instances and held only in memory, so it starts again from 0 in each
         * process.
         */
        @JvmStatic var id: Long = 0
        @JvmStatic val NAME = "name"
        val COUNTRY_NAME = "countryName"
        val COUNTRY_CODE = "countryCode"
        @JvmStatic val STATE = "state"
        @JvmStatic val LATITUDE = "lat"
        @JvmStatic val LONGITUDE = "lng"
        @JvmStatic val TIMEZONE = "timezoneInfo"
        @JvmStatic val ID = "cityId"
    }
}

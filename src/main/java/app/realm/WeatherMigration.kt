/*
 * Upgrades a stored Realm schema one version at a time, from whatever version is on disk up to 7.
 * Each block handles one old version and increments the local version, so later blocks run in
 * sequence. For example, starting at 3 runs the blocks for 3, 4, 5 and 6. Within a block,
 * transform callbacks fill each existing row's new fields from old ones before those old fields
 * are removed. Changing a field's type or nullability goes through temporary fields that are
 * added, filled, emptied of the old ones and then renamed.
 */
package app.realm

import app.places.City
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmMigration
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WeatherMigration : RealmMigration {
    /**
     * Read once per instance and reused by every findCountryCode call.
     */
    private val isoCountries: Array<String> = Locale.getISOCountries()

    override fun migrate(
        realm: DynamicRealm?,
        oldVersion: Long,
        newVersion: Long
    ) {
        var version: Long = oldVersion
        // With a null realm the schema is null, every safe-call chain below does nothing, and only
        // the local version advances.
        val schema = realm?.schema
        // From 0: each City gains a long id, set per row by addTimestamp.
        if (version == 0L) {
            schema?.get("City")
                ?.addField(City.ID, Long::class.java)
                ?.transform { obj -> addTimestamp(obj) }
            version++
        }

        // From 1: the plain timezone string becomes a link to a new CityTimezone object. The
        // transform must run before removeField, because linkTimezone still reads the old field.
        if (version == 1L) {
            val cityTimezone = schema?.create("CityTimezone")
                ?.addField("timezoneId", String::class.java)
                ?.addField("sunrise", String::class.java)
                ?.addField("sunset", String::class.java)
                ?.addField("gmtOffset", Int::class.javaObjectType)
                ?.addField("dstOffset", Int::class.javaObjectType)
                ?.addField("rawOffset", Int::class.javaObjectType)
            schema?.get("City")
                ?.addRealmObjectField(City.TIMEZONE, cityTimezone)
                ?.transform { obj -> linkTimezone(realm, obj) }
                ?.removeField("timezone")
            version++
        }

        // From 2: creates the weather, photo and wiki classes and links them from City.
        // CityTimezone offsets also change from nullable integers to required doubles.
        if (version == 2L) {
            val weather = schema?.create("Weather")
                ?.addField("id", Int::class.java)
                ?.addField("main", String::class.java)
                ?.addField("description", String::class.java)
                ?.addField("icon", String::class.java)
            val weatherInfo = schema?.create("WeatherInfo")
                ?.addField("temp", Float::class.java)
                ?.addField("temp_min", Float::class.java)
                ?.addField("temp_max", Float::class.java)
                ?.addField("humidity", Int::class.java)
                ?.addField("pressure", Double::class.java)
            val wikipediaInfo = schema?.create("WikipediaInfo")
                ?.addField("wikipediaUrl", String::class.java)
                ?.addField("description", String::class.java)
            val wind = schema?.create("Wind")
                ?.addField("speed", Float::class.java)
                ?.addField("deg", Double::class.java)
            val clouds = schema?.create("Clouds")
                ?.addField("all", Int::class.java)
            val photo = schema?.create("Photo")
                ?.addField("authorName", String::class.java)
                ?.addField("photoUrl", String::class.java)
                ?.addField("thumbUrl", String::class.java)
                ?.addField("mainColor", Int::class.java)
                ?.addField("textColor", Int::class.java)
            val cityWeather = schema?.create("CityWeather")
                ?.addField("base", String::class.java)
                ?.addField("name", String::class.java)
                ?.addField("acquisitionDt", Date::class.java)
                ?.addRealmObjectField("weatherInfo", weatherInfo)
                ?.addRealmObjectField("wind", wind)
                ?.addRealmObjectField("clouds", clouds)
                ?.addField("dt", Int::class.java)
                ?.addField("id", Int::class.java)
                ?.addField("cod", Int::class.java)
                ?.addRealmListField("weather", weather)
            schema?.get("City")
                ?.addRealmObjectField("weather", cityWeather)
                ?.addRealmObjectField("photo", photo)
                ?.addRealmObjectField("wikiInfo", wikipediaInfo)
            // REQUIRED temporary fields are filled by copyOffsets. The originals are then dropped,
            // and the temporary names take over the old names.
            schema?.get("CityTimezone")
                ?.addField("gmt_temp", Double::class.java, FieldAttribute.REQUIRED)
                ?.addField("dst_temp", Double::class.java, FieldAttribute.REQUIRED)
                ?.addField("raw_temp", Double::class.java, FieldAttribute.REQUIRED)
                ?.transform { obj -> copyOffsets(obj) }
                ?.removeField("gmtOffset")
                ?.removeField("rawOffset")
                ?.removeField("dstOffset")
                ?.renameField("gmt_temp", "gmtOffset")
                ?.renameField("dst_temp", "dstOffset")
                ?.renameField("raw_temp", "rawOffset")
            version++
        }

        // From 3: City gains state and Photo gains username. CityTimezone sun times turn from text
        // into required dates through the same temporary-field pattern.
        if (version == 3L) {
            schema?.get("City")?.addField("state", String::class.java)
            schema?.get("CityTimezone")
                ?.addField("sunset_temp", Date::class.java, FieldAttribute.REQUIRED)
                ?.addField("sunrise_temp", Date::class.java, FieldAttribute.REQUIRED)
                ?.transform { obj -> parseSunTimes(obj) }
                ?.removeField("sunset")
                ?.removeField("sunrise")
                ?.renameField("sunset_temp", "sunset")
                ?.renameField("sunrise_temp", "sunrise")

            schema?.get("Photo")?.addField("username", String::class.java)
            version++
        }

        // From 4: adds Place and its PlaceReference list, and links a list of places from City.
        // setNullable turns the boxed-less numeric fields into optional ones.
        if (version == 4L) {
            val placeReferenceRealmSchema = schema?.create("PlaceReference")
                ?.addField("title", String::class.java, FieldAttribute.REQUIRED)
                ?.addField("type", String::class.java, FieldAttribute.REQUIRED)
                ?.addField("languageId", String::class.java)
                ?.addField("url", String::class.java, FieldAttribute.REQUIRED);

            val placeRealmSchema = schema?.create("Place")
                ?.addField("poiId", Long::class.java)
                ?.setNullable("poiId", true)

                ?.addField("name", String::class.java, FieldAttribute.REQUIRED)
                ?.addField("address", String::class.java)
                ?.addField("subtitle", String::class.java)
                ?.addField("website", String::class.java)
                ?.addField("telephone", String::class.java)
                ?.addField("description", String::class.java, FieldAttribute.REQUIRED)
                ?.addField("thumbnail", String::class.java)
                ?.addField("imgUrl", String::class.java)
                ?.addField("category", Int::class.java, FieldAttribute.REQUIRED)
                ?.addField("customerRating", Double::class.java)
                ?.setNullable("customerRating", true)

                ?.addField("visitTime", Long::class.java)
                ?.setNullable("visitTime", true)
                ?.addField("latitude", Double::class.java)
                ?.setNullable("latitude", true)
                ?.addField("longitude", Double::class.java)
                ?.setNullable("longitude", true)

                ?.addRealmListField("relatedEntities", placeReferenceRealmSchema);

            schema?.get("City")
                ?.addRealmListField("placesList", placeRealmSchema);

            version++
        }

        // From 5: offsets become nullable Double and sun times nullable Date, since no REQUIRED
        // attribute is given. migrateSunTimes copies each value across before the required
        // originals are removed.
        if (version == 5L) {
            schema?.get("CityTimezone")
                ?.addField("gmt_temp", Double::class.javaObjectType)
                ?.addField("dst_temp", Double::class.javaObjectType)
                ?.addField("raw_temp", Double::class.javaObjectType)
                ?.addField("sun_set", Date::class.java)
                ?.addField("sun_rise", Date::class.java)
                ?.transform { obj -> migrateSunTimes(obj) }
                ?.removeField("gmtOffset")
                ?.removeField("rawOffset")
                ?.removeField("dstOffset")
                ?.removeField("sunset")
                ?.removeField("sunrise")
                ?.renameField("sun_set", "sunset")
                ?.renameField("sun_rise", "sunrise")
                ?.renameField("gmt_temp", "gmtOffset")
                ?.renameField("dst_temp", "dstOffset")
                ?.renameField("raw_temp", "rawOffset")
            version++
        }

        // From 6, the last step: it needs no version increment. New required string fields are
        // filled per row, for City from existing data and for WikipediaInfo with empty strings.
        if (version == 6L) {
            schema?.get("City")
                ?.addField("identifierName", String::class.java, FieldAttribute.REQUIRED)
                ?.addField("countryCode", String::class.java, FieldAttribute.REQUIRED)
                ?.transform { obj -> fillCountryCode(obj) }

            schema?.get("WikipediaInfo")
                ?.addField("feature", String::class.java, FieldAttribute.REQUIRED)
                ?.addField("countryCode", String::class.java, FieldAttribute.REQUIRED)
                ?.transform { obj -> setDefaultFields(obj) }
        }
    }

    /**
     * Shared by every row of one migration run, so ids keep rising across the whole City table.
     */
    private var lastId = 0L

    /**
     * Uses the current time in milliseconds as the id, one above the last one given when rows
     * are migrated within the same millisecond, so each row keeps its own id.
     */
    private fun addTimestamp(obj: DynamicRealmObject) {
        // Two rows migrated within the same millisecond 1000 get 1000 and 1001. A later clock
        // value replaces lastId + 1 when it is larger.
        lastId = maxOf(Date().time, lastId + 1)
        obj.set(City.ID, lastId)
    }

    /**
     * Runs only through a transform on a non-null schema, so realm is non-null here. Each city
     * gets its own new CityTimezone, even when its timezone string is null.
     */
    private fun linkTimezone(realm: DynamicRealm?, obj: DynamicRealmObject) {
        val timezoneId = obj.get("timezone") as String?
        val cityTimezone = realm!!.createObject("CityTimezone")
        cityTimezone.setString("timezoneId", timezoneId)
        obj.set(City.TIMEZONE, cityTimezone)
    }

    /**
     * Integer offsets are widened unchanged, for example a gmtOffset of 2 becomes 2.0.
     */
    private fun copyOffsets(obj: DynamicRealmObject) {
        obj.setDouble("gmt_temp", obj.getInt("gmtOffset").toDouble())
        obj.setDouble("raw_temp", obj.getInt("rawOffset").toDouble())
        obj.setDouble("dst_temp", obj.getInt("dstOffset").toDouble())
    }

    private fun parseSunTimes(obj: DynamicRealmObject) {
        // Built without a locale or zone, so text such as "HH:mm" times is read in the device's
        // default time zone.
        val fmt: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        try {
            // A time never stored stays unset.
            obj.getString("sunset")?.let { obj.setDate("sunset_temp", fmt.parse(it)) }
            obj.getString("sunrise")?.let { obj.setDate("sunrise_temp", fmt.parse(it)) }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the required fields of the previous step and writes the new nullable ones; this must
     * finish before the remove calls in the step 5 chain.
     */
    private fun migrateSunTimes(obj: DynamicRealmObject) {
        obj.setDate("sun_set", obj.getDate("sunset"))
        obj.setDate("sun_rise", obj.getDate("sunrise"))

        obj.setDouble("gmt_temp", obj.getDouble("gmtOffset"))
        obj.setDouble("raw_temp", obj.getDouble("rawOffset"))
        obj.setDouble("dst_temp", obj.getDouble("dstOffset"))
    }

    private fun fillCountryCode(obj: DynamicRealmObject) {
        val cityName = obj.getString(City.NAME)
        val countryName = obj.getString(City.COUNTRY_NAME)
        // identifierName starts as an exact copy of the city's current name.
        obj.setString("identifierName", cityName)

        val isoCode = findCountryCode(countryName!!)

        // A match is stored in lower case, so "France" gives "FR" and then "fr"; an unknown
        // country name stores an empty string.
        obj.setString("countryCode", isoCode?.lowercase() ?: "")
    }

    /**
     * WikipediaInfo has no older data for these required fields, so every row gets empty strings.
     */
    private fun setDefaultFields(obj: DynamicRealmObject) {
        obj.setString("countryCode", "")
        obj.setString("feature", "")
    }

    /**
     * Any two WeatherMigration instances compare equal, because the class holds no per-instance
     * settings besides the ISO list.
     */
    override fun equals(other: Any?): Boolean {
        return other is WeatherMigration
    }

    /**
     * Scans the ISO country codes in order and compares each one's English display name exactly,
     * with matching case. It returns the first matching upper-case code, or null when none
     * matches.
     */
    fun findCountryCode(countryName: String): String? {
        for (countryCode in this.isoCountries) {
            val locale = Locale("", countryCode)
            val name = locale.getDisplayCountry(Locale.ENGLISH)
            if (name == countryName) {
                return countryCode
            }
        }
        return null
    }

    override fun hashCode(): Int {
        // A constant hash stays consistent with equals treating all instances alike.
        return 37
    }
}

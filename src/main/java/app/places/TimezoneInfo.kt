/*
 * Stores a city's sunrise, sunset and offset values as a Realm object under the model name
 * CityTimezone.
 */
package app.places

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass(name = "CityTimezone")
open class TimezoneInfo(
    var sunrise: Date? = null,
    var sunset: Date? = null,
    var gmtOffset: Double? = null,
    var rawOffset: Double? = null,
    var timezoneId: String? = null,
    var dstOffset: Double? = null
): RealmObject() {

    /**
     * Builds a new unmanaged instance with the same values; the Date objects are shared, not
     * cloned.
     */
    fun copy(): TimezoneInfo {
        return TimezoneInfo(sunrise, sunset, gmtOffset, rawOffset, timezoneId, dstOffset)
    }
}

package app.constants

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.TypedValue
import app.places.City
import app.realm.RealmManager
import java.util.Locale
import java.util.TimeZone

/**
 * Shared helpers: sizes, countries, preferences and units.
 */
object AppConstants {
    /**
     * Countries whose cities show their state next to the country.
     */
    private val STATE_COUNTRIES = setOf("US", "CA", "AU", "BR", "IN", "MX")

    /**
     * Scales by the display's density. For example, 8 dp on a density of 2 gives 16 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * The ISO code of the country with this English name, or null when none has it.
     */
    @JvmStatic
    fun countryCodeFor(countryName: String?): String? = Locale.getISOCountries().firstOrNull {
        // Names are compared in English, ignoring case. A localised name or a null name finds no
        // code.
        Locale("", it).getDisplayCountry(Locale.ENGLISH).equals(countryName, ignoreCase = true)
    }

    /**
     * An unknown name gives a null code, which is not in the set, so the result is false.
     */
    @JvmStatic
    fun hasState(countryName: String?): Boolean = countryCodeFor(countryName) in STATE_COUNTRIES

    /**
     * A GMT zone id for a raw offset in hours, such as GMT+05:30; null gives GMT.
     */
    @JvmStatic
    fun timezoneFromOffset(rawOffset: Double?): String {
        // Rounds to whole minutes first. For example, 5.5 gives 330 minutes and so GMT+05:30, and
        // -3.5 gives GMT-03:30.
        val minutes = Math.round((rawOffset ?: 0.0) * 60).toInt()
        // Zero counts as positive, so a null or zero offset gives GMT+00:00.
        val sign = if (minutes < 0) "-" else "+"
        return String.format(Locale.ROOT, "GMT%s%02d:%02d", sign, Math.abs(minutes) / 60, Math.abs(minutes) % 60)
    }

    /**
     * A null context gives null instead of preferences.
     */
    @JvmStatic
    fun preferences(context: Context?): SharedPreferences? =
        context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    @JvmStatic
    fun defaultTempUnit(): String = "°C"

    @JvmStatic
    fun imperialUnit(): String = "mph"

    @JvmStatic
    fun metricUnit(): String = "m/s"

    /**
     * The current offset from GMT, in minutes, of the stored city with this identifier name; null
     * when no such city or no zone of it is stored. The context is not needed for the lookup.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun timezoneOffset(identifierName: String, context: Context): Int? {
        val zoneId = RealmManager.getRealm().where(City::class.java)
            .equalTo(City.IDENTIFIER_NAME, identifierName)
            .findFirst()?.timezoneInfo?.timezoneId ?: return null
        // The offset includes daylight saving at this instant, and dividing by 60000 turns
        // milliseconds into minutes. For example, 19800000 gives 330. An unknown zone id falls
        // back to GMT, which gives 0.
        return TimeZone.getTimeZone(zoneId).getOffset(System.currentTimeMillis()) / 60000
    }

    /**
     * A rate with two decimals in the device's locale, such as 1.25.
     */
    @JvmStatic
    fun formatRate(value: Double): String = String.format(Locale.getDefault(), "%.2f", value)

}

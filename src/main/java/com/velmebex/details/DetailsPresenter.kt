package com.velmebex.details

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import app.constants.AppConstants
import app.places.City
import app.places.CurrentWeather
import app.realm.RealmManager
import app.repository.CityRepository
import app.settings.PrefsStore
import colors.ColorResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.velmebex.domain.network.UnsplashEndpoint
import com.velmebex.domain.network.WeatherEndpoint
import io.realm.Realm
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.await
import java.util.Date

/**
 * Shows the stored city at once, then fetches what is missing or stale and stores it on the city.
 * Each kind of data keeps the time it was fetched under the preference key that its DetailsView
 * getter and setter share: the weather under "dtAcquisition", the photo under "dtPhoto", the time
 * zone under "dtTimezone". The Geonames calls (Wikipedia, time zone) go through the repository,
 * so the Geonames retrofit is not used here.
 */
class DetailsPresenter(
    private val view: DetailsView,
    private val cityRepository: CityRepository,
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") retrofit: Retrofit,
    weatherRetrofit: Retrofit,
    unsplashRetrofit: Retrofit,
    private val analytics: FirebaseAnalytics
) {
    /**
     * Each endpoint is built once per presenter from its own retrofit instance.
     */
    private val weatherEndpoint = weatherRetrofit.create(WeatherEndpoint::class.java)
    private val unsplashEndpoint = unsplashRetrofit.create(UnsplashEndpoint::class.java)

    /**
     * The stored city with this id, or null when none has it.
     */
    fun findCityById(id: Long): City? =
        RealmManager.getRealm().where(City::class.java).findAll().firstOrNull { it.cityId == id }

    /**
     * Stored data is shown first, so the screen fills before any fetch finishes.
     */
    fun refreshCity(city: City, context: Context) {
        view.showTimeZone(city.name, city.countryName, city.timezoneInfo?.timezoneId)
        view.showRange(city.timezoneInfo?.sunrise, city.timezoneInfo?.sunset)
        view.showWeather(city.weather)
        view.showWiki(city.wikiInfo)
        val places = city.placesList
        if (places.isNullOrEmpty()) view.showEmpty() else view.showList(places)
        city.photo?.let { view.showPhoto(it, city) }

        val now = System.currentTimeMillis()
        // Data is stale once its fetch time is older than its limit. For example, weather fetched
        // 61 minutes ago is fetched again.
        val fetchWeather = city.weather == null || now - view.getWeatherFetchTime() > WEATHER_MAX_AGE
        val fetchPhoto = city.photo == null || now - view.getPhotoFetchTime() > PHOTO_MAX_AGE
        // A null offset forces a fetch, whatever the stored fetch time.
        val fetchTimezone = view.getOffset(city) == null || now - view.getTimezoneFetchTime() > TIMEZONE_MAX_AGE
        // Wikipedia text has no age limit; once stored, it is not fetched again.
        val fetchWiki = city.wikiInfo == null
        // The photo progress is hidden here when no photo fetch follows. Otherwise it is hidden
        // after that fetch, whether or not the fetch failed.
        if (!fetchPhoto) view.hidePhotoProgress()
        // When nothing is stale, the progress stops and no coroutine is launched.
        if (!fetchWeather && !fetchPhoto && !fetchTimezone && !fetchWiki) {
            view.hideProgress()
            return
        }

        view.refresh()
        // The language is read before launching, from the configuration's first locale.
        val language = ConfigurationCompat.getLocales(context.resources.configuration)[0].language
        // The fetches run in turn, not in parallel. A failed one is recorded and the next one
        // still runs.
        scope.launch {
            val failures = mutableListOf<Exception>()
            if (fetchWeather) attempt(failures) {
                val weather = weatherEndpoint.getWeatherByCoordinates(city.lat.toDouble(),
                        city.lng.toDouble(), weatherUnits(), language, WEATHER_KEY).await()
                // The same now is stored on the weather and as its fetch time, so the two agree.
                weather.acquisitionDt = Date(now)
                // The Realm copy is what gets linked to the city; the fetched object is what gets
                // shown.
                store { realm -> city.weather = realm.copyToRealm(weather) }
                view.setWeatherFetchTime(now)
                view.showWeather(weather)
            }
            if (fetchPhoto) {
                attempt(failures) {
                    val photo = unsplashEndpoint.getPhotoByName(city.name, UNSPLASH_KEY).await()
                    store { realm -> city.photo = realm.copyToRealm(photo) }
                    view.setPhotoFetchTime(now)
                    // The stored copy is preferred, with the fetched photo as the fallback.
                    view.showPhoto(city.photo ?: photo, city)
                }
                view.hidePhotoProgress()
            }
            if (fetchTimezone) attempt(failures) {
                // first takes only the flow's first emission.
                val timezone = cityRepository.getCityTimezone(city.lat.toDouble(), city.lng.toDouble()).first()
                store { realm -> city.timezoneInfo = realm.copyToRealm(timezone) }
                view.setTimezoneFetchTime(now)
                view.showTimeZone(city.name, city.countryName, timezone.timezoneId)
                view.showRange(timezone.sunrise, timezone.sunset)
            }
            if (fetchWiki) attempt(failures) {
                val wiki = cityRepository.getWikipediaInfo(city.name, PrefsStore.languageTag, city.countryCode).first()
                store { realm -> city.wikiInfo = realm.copyToRealm(wiki) }
                view.showWiki(wiki)
            }
            view.hideProgress()
            // One dialog tells of all the failed fetches; what is stored stays on screen.
            if (failures.isNotEmpty())
                view.showAlertDialog(R.string.details_error_title, R.string.details_error_message, null)
        }
    }

    /**
     * Deletes the saved city (id above 0, so not the starting city of that name) with this name and
     * country, with the objects it holds.
     */
    fun removeCityRecords(cityName: String, countryName: String) {
        store { realm ->
            val city = realm.where(City::class.java)
                    .equalTo(City.IDENTIFIER_NAME, cityName)
                    .equalTo(City.COUNTRY_NAME, countryName)
                    .greaterThan(City.ID, 0)
                    .findFirst()
            RealmManager.deleteWithRelations(city)
        }
    }

    /**
     * Takes the photo's dominant colour (with no colours filtered out, so skin tones count too),
     * the title colour on it, and its body text colour laid over it; a photo without a dominant
     * colour gives the primary colour and white titles.
     */
    fun extractDominantColor(context: Context, bitmap: Bitmap, onExtracted: (ColorResult) -> Unit) {
        // Resolved before generate, whose callback runs later on the main thread.
        val fallback = ContextCompat.getColor(context, R.color.c)
        Palette.from(bitmap).clearFilters().generate { palette ->
            val swatch = palette?.dominantSwatch
            val mainColor = swatch?.rgb ?: fallback
            val titleColor = swatch?.titleTextColor ?: Color.WHITE
            // The body colour may be translucent, so it is composited over the main colour to get
            // an opaque colour. For example, half-alpha white over black gives mid grey.
            val textColor = ColorUtils.compositeColors(swatch?.bodyTextColor ?: Color.WHITE, mainColor)
            onExtracted(ColorResult(mainColor, titleColor, textColor))
        }
    }

    fun logSelectContent(city: City) {
        val bundle = Bundle()
        // These are Firebase's standard parameter names for the select_content event.
        bundle.putString("item_id", city.cityId.toString())
        bundle.putString("item_name", city.identifierName)
        bundle.putString("content_type", "city")
        analytics.logEvent("select_content", bundle)
    }

    /**
     * OpenWeatherMap's units for the chosen temperature unit: metric for the default (Celsius),
     * imperial otherwise.
     */
    private fun weatherUnits(): String =
        if ((PrefsStore.tempUnit ?: AppConstants.defaultTempUnit()) == AppConstants.defaultTempUnit())
            CurrentWeather.METRIC
        else
            CurrentWeather.IMPERIAL

    /**
     * Each change runs in one transaction on the shared realm, since managed objects can only be
     * changed inside one.
     */
    private fun store(change: (Realm) -> Unit) {
        val realm = RealmManager.getRealm()
        realm.beginTransaction()
        change(realm)
        realm.commitTransaction()
    }

    /**
     * Cancellation is rethrown, so leaving the screen stops the coroutine instead of counting as a
     * failed fetch.
     */
    private suspend fun attempt(failures: MutableList<Exception>, fetch: suspend () -> Unit) {
        try {
            fetch()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failures.add(e)
        }
    }

    companion object {
        /**
         * Ages in milliseconds: one hour for weather, seven days for the photo and twelve hours
         * for the time zone.
         */
        const val WEATHER_MAX_AGE = 60 * 60 * 1000L
        const val PHOTO_MAX_AGE = 7 * 24 * 60 * 60 * 1000L
        const val TIMEZONE_MAX_AGE = 12 * 60 * 60 * 1000L
        /**
         * This key is sent with every weather request, and the one below with every photo request.
         */
        const val WEATHER_KEY = "YOUR_OPENWEATHERMAP_KEY"
        const val UNSPLASH_KEY = "YOUR_UNSPLASH_ACCESS_KEY"
    }
}

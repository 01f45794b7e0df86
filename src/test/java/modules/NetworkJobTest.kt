/*
 * Builds the app's Retrofit endpoints through the NetworkModule factory functions, with their base
 * URLs pointed by system properties at a local StubServer, and calls them directly. Geonames is
 * reached through CityRepository, while weather and Unsplash are reached through their endpoint
 * interfaces. retrofit() passes one module, one OkHttpClient and one Gson to whichever Retrofit
 * factory it is given. The repository is built after RealmManager is constructed, so the Realm
 * factory can open a store.
 */
package modules

import android.app.Application
import app.realm.RealmManager
import app.repository.CityRepository
import com.velmebex.domain.network.UnsplashEndpoint
import com.velmebex.domain.network.WeatherEndpoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.pointAppAtStandIns

/** The app's endpoints, built by the modules, against the stand-in services. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkJobTest {

    private val network = NetworkModule()

    @Before
    fun pointAtStandIns() {
        pointAppAtStandIns()
    }

    private fun retrofit(factory: (NetworkModule, okhttp3.OkHttpClient, com.google.gson.Gson) -> retrofit2.Retrofit) =
        factory(network, HttpClientFactory.provide(network), GsonFactory.provide(network))

    private fun repository(): CityRepository {
        // RealmManager is constructed before RealmFactory.provide is called.
        RealmManager(RuntimeEnvironment.getApplication())
        val module = RepositoryModule()
        val geonames = GeonamesEndpointFactory.provide(module, retrofit(GeonamesRetrofitFactory::provide))
        return RepositoryFactory.provide(module, RealmFactory.provide(StorageModule()), geonames)
    }

    @Test
    fun geonamesThroughTheRepository() = runBlocking {
        val repository = repository()

        // Paris is stored twice at the same place; the search keeps it once.
        val cities = repository.searchForCities("Par").first().cities
        // The Paris stored twice at the same place comes back once, followed by Parma and then
        // Paris, United States.
        assertEquals(listOf("Paris FR", "Parma IT", "Paris US"), cities.map { it.name + " " + it.countryCode })
        assertEquals("Île-de-France", cities[0].state)

        val zone = repository.getCityTimezone(48.85, 2.35).first()
        assertEquals("Europe/Paris", zone.timezoneId)
        // The offsets served for Paris: 1 h from GMT, 2 h with daylight saving, and a raw offset
        // of 1 h.
        assertEquals(listOf(1.0, 2.0, 1.0), listOf(zone.gmtOffset, zone.dstOffset, zone.rawOffset))
        assertTrue(zone.sunrise!!.before(zone.sunset))

        // Paris, Texas ranks first; the pick is the landmark in France.
        val wiki = repository.getWikipediaInfo("Paris", "en", "FR").first()
        // The lookup picks the entry for country FR, not the first-ranked entry.
        assertEquals(listOf("landmark", "FR"), listOf(wiki.feature, wiki.countryCode))
    }

    @Test
    fun weatherInBothUnits() {
        val weather = retrofit(WeatherRetrofitFactory::provide).create(WeatherEndpoint::class.java)
        // execute() makes the call synchronously on the test thread.
        val metric = weather.getWeatherByCoordinates(48.85, 2.35, "metric", "en", "key").execute().body()!!
        val imperial = weather.getWeatherByCoordinates(48.85, 2.35, "imperial", "en", "key").execute().body()!!
        assertEquals("Paris", metric.name)
        assertEquals("broken clouds", metric.weather[0].description)
        // Fahrenheit = Celsius × 9/5 + 32, within 0.05; for example 10 °C gives 50 °F.
        assertEquals(metric.weatherInfo.temp * 9 / 5 + 32, imperial.weatherInfo.temp, 0.05f)
        // The factor 2.2369 turns metres per second into miles per hour; for example 5 m/s is
        // about 11.18 mph.
        assertEquals(metric.wind.speed * 2.2369f, imperial.wind.speed, 0.05f)
    }

    @Test
    fun unsplashPhotoPages() {
        val unsplash = retrofit(RetrofitFactory::provide).create(UnsplashEndpoint::class.java)
        // With four photos per page, six photos come back as 4 on page 1 and 2 on page 2.
        val first = unsplash.getPhotosByName("Paris", "key", 1, 4).blockingGet()
        val second = unsplash.getPhotosByName("Paris", "key", 2, 4).blockingGet()
        assertEquals(listOf(4, 2), listOf(first.size, second.size))
        // Six distinct URLs show that the two pages do not overlap.
        assertEquals(6, (first + second).map { it.photoUrl }.distinct().size)
        val single = unsplash.getPhotoByName("Paris", "key").execute().body()!!
        // The single-photo call returns the first photo of page 1.
        assertEquals(first[0].photoUrl, single.photoUrl)
        assertTrue(single.authorName!!.isNotEmpty())
    }
}

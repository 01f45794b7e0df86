/*
 * Robolectric tests of the city details screen and DetailsPresenter against a local HTTP server
 * whose address is set up once for the class, before the application starts. The first test opens
 * a stored city through the worldclock deep link in MainActivity, waits for the loads, then checks
 * the shown weather, photo colour, landmark, places, clock and date, and the gallery, map and
 * delete buttons. The other two build the presenter by hand under a plain Application, with
 * RecordingView capturing each call and holding the fetch times, to check what gets fetched, in
 * which unit, what is stored, and how a failed fetch falls back to stored data.
 */
package com.velmebex.details

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextClock
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.places.City
import app.places.CurrentWeather
import app.places.PhotoInfo
import app.places.RealmPlace
import app.places.RealmWiki
import app.places.TimezoneInfo
import app.realm.RealmManager
import app.repository.CityRepository
import app.settings.PrefsStore
import com.brisazo.velmebex.activities.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.velmebex.details.gallery.GalleryActivity
import io.realm.RealmList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import modules.GeonamesEndpointFactory
import modules.GeonamesRetrofitFactory
import modules.GsonFactory
import modules.HttpClientFactory
import modules.WeatherRetrofitFactory
import modules.NetworkModule
import modules.RealmFactory
import modules.RepositoryFactory
import modules.RepositoryModule
import modules.RetrofitFactory
import modules.StorageModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.Retrofit
import stubserver.StubServer
import stubserver.pointAppAtStandIns
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DetailsJobTest {

    companion object {
        /**
         * Base address of the local server, set once for the class and passed to presenter() by
         * the Fahrenheit test.
         */
        private lateinit var root: String

        // Before the application starts, so its graph reads the stand-in's addresses.
        @BeforeClass
        @JvmStatic
        fun pointAtStandIns() {
            root = pointAppAtStandIns()
        }
    }

    /** Runs posted work until the condition holds; the stand-in answers on other threads. */
    private fun idleUntil(condition: () -> Boolean) {
        // Fifteen seconds of wall time; the loop fails the test once they pass with the condition
        // still false.
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Runs the main-looper work queued so far, then sleeps 20 ms so answers on other
            // threads can arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more pass so work posted by the step that met the condition runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * 1..0 is empty, so the default gives no places; each place's id is its number, from 1 to
     * places.
     */
    private fun paris(id: Long, places: Int = 0) =
        City("Paris", "Paris", "France", "FR", "Île-de-France", TimezoneInfo(timezoneId = "Europe/Paris"),
            null, null, null, null, "48.85341", "2.3488").apply {
            cityId = id
            placesList = RealmList<RealmPlace>().apply {
                // The first place has no rating.
                for (n in 1..places) add(RealmPlace(n.toLong(), "Place $n", "", null, null, null, "A place", null,
                    null, 0, if (n == 1) null else 3.0, 3600000L))
            }
        }

    /**
     * Copies the city into Realm inside one transaction and returns the managed copy, which
     * reflects later writes made through Realm.
     */
    private fun store(city: City): City {
        val realm = RealmManager.getRealm()
        realm.beginTransaction()
        val managed = realm.copyToRealm(city)
        realm.commitTransaction()
        return managed
    }

    /**
     * Formats today's date with a clone of the shared PrefsStore.dateFormat, so setting the zone
     * leaves the app's own formatter untouched.
     */
    private fun dateIn(zone: String) =
        (PrefsStore.dateFormat.clone() as SimpleDateFormat).apply { timeZone = TimeZone.getTimeZone(zone) }.format(Date())

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; any other
     * view counts as no match.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    // Native graphics, so the photo's pixels (and the colours taken from them) are real.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun detailsOfASavedCityThroughTheDeepLink() {
        // A null unit is the default, which the weather assertions below expect in °C.
        PrefsStore.tempUnit = null
        // The app's start (its one-time renumbering of stored cities) runs before the city is saved.
        shadowOf(Looper.getMainLooper()).idle()
        // Six places, one more than the five the list is expected to show.
        store(paris(501, places = 6))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, com.brisazo.velmebex.pro.R.id.nav_host_fragment)
        val before = nav.currentDestination!!.id
        // The deep link carries 501, the id the city was stored under.
        nav.navigate(Uri.parse("worldclock://details/501"))
        shadowOf(Looper.getMainLooper()).idle()
        // Once navigation has run, the details fragment is the first child of the nav host's child
        // fragment manager.
        val fragment = activity.supportFragmentManager.findFragmentById(com.brisazo.velmebex.pro.R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as DetailsFragment
        val view = fragment.requireView()
        val stored = fragment.presenter.findCityById(501)!!
        // Waits until view A is gone and the stored photo has a non-zero main colour, that is,
        // until the colour has been taken and written to the city.
        idleUntil { view.findViewById<View>(R.id.A).visibility == View.GONE && (stored.photo?.mainColor ?: 0) != 0 }

        // Weather in the default unit, from the stand-in's Paris.
        assertEquals(listOf("14", "°C", "12°", "16°", "Broken clouds", "1016mbar", "71%"),
            listOf(R.id.R, R.id.Q, R.id.w, R.id.v, R.id.Z, R.id.M, R.id.q).map { view.text(it) })
        assertTrue(view.text(R.id.N).startsWith("4"))
        // The photo's author line and the colour taken from it, stored and shown.
        assertEquals("Photo by Camille Arnaud on Unsplash", view.text(R.id.y))
        // The stand-in's photo is all #8C7A6B; Palette keeps 5 bits of each channel.
        assertEquals(0x8C7A6B and 0xF8F8F8, stored.photo!!.mainColor and 0xF8F8F8)
        // The status-bar colour is compared only after 600 ms of looper time, so delayed work that
        // sets it has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(stored.photo!!.mainColor, activity.window.statusBarColor)
        // The Wikipedia landmark in France and its button, stored on the city too.
        assertTrue(view.text(R.id.b0).startsWith("Notre-Dame de Paris"))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.O).visibility)
        assertEquals("landmark", stored.wikiInfo!!.feature)
        // At most five places, the currency, the clock in the city's zone, sun times and date.
        assertEquals(5, view.findViewById<RecyclerView>(R.id.J).adapter!!.itemCount)
        assertTrue(view.text(R.id.g).endsWith("(EUR)"))
        assertEquals("Europe/Paris", view.findViewById<TextClock>(R.id.x).timeZone)
        assertTrue(view.text(R.id.b).isNotEmpty() && view.text(R.id.U).isNotEmpty())
        // The date is the city's, in the chosen format, also where its day is not the device's.
        assertEquals(dateIn("Europe/Paris"), view.text(R.id.i))
        // Pacific/Kiritimati is UTC+14 and Etc/GMT+12 is UTC−12, 26 hours apart, so their dates
        // always differ and at least one differs from the device zone's date; first therefore
        // always finds one.
        val far = listOf("Pacific/Kiritimati", "Etc/GMT+12").first { dateIn(it) != dateIn(TimeZone.getDefault().id) }
        fragment.showTimeZone("Paris", "France", far)
        assertEquals(dateIn(far), view.text(R.id.i))
        // With a null zone the date field must show the string resource e instead of a date.
        fragment.showTimeZone("Paris", "France", null)
        assertEquals(activity.getString(R.string.e), view.text(R.id.i))

        // The shadow application records each started activity, read back in order by
        // nextStartedActivity.
        val app = shadowOf(activity.application)
        view.findViewById<View>(R.id.P).performClick()
        val gallery = app.nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals("Paris", gallery.getStringExtra(City.NAME))

        view.findViewById<View>(R.id.u).performClick()
        val map = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The city's two coordinates, its name as the query and zoom 10.
        assertEquals("geo:48.85341,2.3488?q=Paris&z=10", map.dataString)
        // With no app to take the geo: view, a message shows instead.
        app.checkActivities(true)
        view.findViewById<View>(R.id.u).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shows(view, activity.getString(R.string.d)))

        // Clicking j must remove the city from the store and return to the destination shown
        // before the deep link.
        view.findViewById<View>(R.id.j).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragment.presenter.findCityById(501))
        assertEquals(before, nav.currentDestination!!.id)
    }

    /** Records what the presenter shows; the fetch times live here instead of the preferences. */
    private class RecordingView : DetailsView {
        /**
         * Names of the calls that change the screen, in call order, so tests check both which
         * happened and their sequence.
         */
        val shown = mutableListOf<String>()
        var weather: CurrentWeather? = null
        var photo: PhotoInfo? = null
        var wiki: RealmWiki? = null
        /**
         * -1 until the presenter stores a time; tests set them to now to mark stored data as
         * fresh.
         */
        var weatherTime = -1L
        var photoTime = -1L
        var zoneTime = -1L
        var done = false
        override fun refresh() { shown += "refresh" }
        override fun showLoading() {}
        override fun showRate(rate: Double?) {}
        override fun showList(items: List<RealmPlace>?) { shown += "list" }
        /**
         * A null weather keeps the last one, so the test can see what stayed on screen after a
         * failed fetch.
         */
        override fun showWeather(items: CurrentWeather?) { weather = items ?: weather }
        override fun showEmpty() { shown += "empty" }
        override fun showTimeZone(id: String, title: String, offset: String?) {}
        override fun hideProgress() { done = true }
        override fun showPhoto(photoInfo: PhotoInfo, city: City) { photo = photoInfo }
        override fun getPhotoFetchTime() = photoTime
        override fun setWeatherFetchTime(value: Long) { weatherTime = value }
        override fun showRange(date: Date?, date1: Date?) {}
        override fun getTimezoneFetchTime() = zoneTime
        override fun setTimezoneFetchTime(value: Long) { zoneTime = value }
        override fun getWeatherFetchTime() = weatherTime
        /**
         * Reports 60 whenever the city has timezone info, and null otherwise.
         */
        override fun getOffset(city: City): Int? = if (city.timezoneInfo == null) null else 60
        override fun setPhotoFetchTime(timeInMillis: Long) { photoTime = timeInMillis }
        override fun showWiki(result: RealmWiki?) { wiki = result }
        override fun hidePhotoProgress() {}
        override fun showAlertDialog(title: Int, message: Int, listener: DialogInterface.OnClickListener?) {
            shown += "dialog"
        }
    }

    /**
     * Wires DetailsPresenter by hand from the app's factories because these tests run under a
     * plain Application; one HTTP client and Gson are shared by all three Retrofits.
     */
    private fun presenter(view: RecordingView, serverRoot: String): DetailsPresenter {
        // Constructed with the application before any repository is built; the instance itself is
        // not kept.
        RealmManager(RuntimeEnvironment.getApplication())
        // Each base URL is serverRoot plus that service's StubServer path, so every request goes
        // to the given server.
        val network = object : NetworkModule() {
            override fun geonamesBaseUrl() = serverRoot + StubServer.GEONAMES_PATH
            override fun openWeatherMapBaseUrl() = serverRoot + StubServer.WEATHER_PATH
            override fun unsplashBaseUrl() = serverRoot + StubServer.UNSPLASH_PATH
        }
        val client = HttpClientFactory.provide(network)
        val gson = GsonFactory.provide(network)
        val geonames: Retrofit = GeonamesRetrofitFactory.provide(network, client, gson)
        val repository: CityRepository = RepositoryFactory.provide(RepositoryModule(),
            RealmFactory.provide(StorageModule()), GeonamesEndpointFactory.provide(RepositoryModule(), geonames))
        // Coroutines on the main dispatcher run on the Robolectric main looper, which idleUntil
        // drives.
        return DetailsPresenter(view, repository, CoroutineScope(Dispatchers.Main), geonames,
            WeatherRetrofitFactory.provide(network, client, gson), RetrofitFactory.provide(network, client, gson),
            FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()))
    }

    @Test
    @Config(application = Application::class)
    fun fetchesWhatIsMissingInTheChosenUnitAndStoresIt() {
        // Fahrenheit, so the fetched temperature must come back converted.
        PrefsStore.tempUnit = "°F"
        val view = RecordingView()
        val presenter = presenter(view, root)
        // timezoneInfo is cleared, so the zone must be fetched as well and getOffset answers null
        // for this city.
        val city = store(paris(601).apply { timezoneInfo = null })
        presenter.refreshCity(city, RuntimeEnvironment.getApplication())
        idleUntil { view.done }
        // Reset before the asserts so a failing assert does not leave Fahrenheit set.
        PrefsStore.tempUnit = null

        assertEquals(listOf("empty", "refresh"), view.shown)
        // 14.2 °C in Paris, asked for in Fahrenheit.
        assertEquals(57.56f, view.weather!!.weatherInfo.temp, 0.05f)
        assertEquals("Camille Arnaud", view.photo!!.authorName)
        assertEquals("FR", view.wiki!!.countryCode)
        // Every fetch time was set, so weather, photo and zone were each fetched.
        assertTrue(view.weatherTime > 0 && view.photoTime > 0 && view.zoneTime > 0)
        val stored = presenter.findCityById(601)!!
        assertEquals(57.56f, stored.weather!!.weatherInfo.temp, 0.05f)
        assertEquals("Europe/Paris", stored.timezoneInfo!!.timezoneId)
        assertNotNull(stored.photo)
        assertNotNull(stored.wikiInfo)
    }

    @Test
    @Config(application = Application::class)
    fun freshDataIsKeptAndAFailedFetchShowsTheStoredDataAndOneDialog() {
        val view = RecordingView()
        // Nothing listens on the stand-in's port once it is stopped.
        val presenter = presenter(view, "http://127.0.0.1:1")
        val now = System.currentTimeMillis()
        val stored = CurrentWeather().setName("Paris")
        val city = store(paris(701, places = 2).apply {
            weather = stored
            photo = PhotoInfo().apply { authorName = "Camille Arnaud" }
            wikiInfo = RealmWiki("en.wikipedia.org/wiki/Paris", "city", "Paris", "FR")
        })
        // Fetch times of now mark all stored data as fresh, so the first refresh needs no request.
        view.weatherTime = now
        view.photoTime = now
        view.zoneTime = now

        presenter.refreshCity(city, RuntimeEnvironment.getApplication())
        // done is already true without idling: with fresh data refreshCity finishes at once and
        // only lists the places.
        assertTrue(view.done)
        assertEquals(listOf("list"), view.shown)

        // An hour and more later the weather is stale; the stored one stays on screen.
        view.done = false
        // One millisecond past WEATHER_MAX_AGE makes only the weather stale, so this refresh tries
        // the network, whose connection is refused.
        view.weatherTime = now - DetailsPresenter.WEATHER_MAX_AGE - 1
        presenter.refreshCity(city, RuntimeEnvironment.getApplication())
        idleUntil { view.done }
        // The earlier list stays recorded; this refresh adds list, refresh and exactly one dialog.
        assertEquals(listOf("list", "list", "refresh", "dialog"), view.shown)
        assertEquals("Paris", view.weather!!.name)
        assertEquals("Paris", presenter.findCityById(701)!!.weather!!.name)
    }
}

/*
 * Exercises CityRepository over a Robolectric Realm, using a GeonamesEndpoint proxy that returns
 * null for every call, so no network is involved. It saves five cities with mixed ids. It then
 * checks maxCityId, the split between the placeholder list and the saved list, and what
 * observeCities emits after a delete.
 */
package app.repository

import android.app.Application
import app.places.City
import app.realm.RealmManager
import com.velmebex.domain.network.GeonamesEndpoint
import java.lang.reflect.Proxy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Robolectric for android.util.Log, which RealmManager.deleteWithRelations writes to; a plain
// Application keeps the app's own start (and its starting cities) out of this store.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CityRepositoryTest {

    private fun city(name: String, id: Long) =
        City(name, name, "Italy", "it", null, null, null, null, null, null, "0", "0").apply { cityId = id }

    @Test
    fun keepsPlaceholdersApartCountsAndObservesDeletes() = runBlocking {
        RealmManager(RuntimeEnvironment.getApplication())
        val geonames = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GeonamesEndpoint::class.java)) { _, _, _ ->
            null
        } as GeonamesEndpoint
        val repository = CityRepository(RealmManager.getRealm(), geonames)
        // An empty store reports 0 as the highest id.
        assertEquals(0L, repository.maxCityId)

        // The cities are saved out of id order. getCities returns them in id order 0, 1, 2, 3, and
        // the city with id -5 appears only in the placeholder list.
        listOf(city("Milan", 3), city("Rome", 0), city("Turin", 1), city("Placeholder", -5), city("Naples", 2))
            .forEach { repository.save(it) }
        assertEquals(3L, repository.maxCityId)
        assertEquals(listOf("Rome", "Turin", "Naples", "Milan"), repository.getCities().map { it.name })
        assertEquals(listOf("Placeholder"), repository.getCities(placeholder = true).map { it.name })

        val emitted = Channel<List<String>>(Channel.UNLIMITED)
        val observer = launch { repository.observeCities().collect { cities -> emitted.send(cities.map { it.name }) } }
        // The first emission is the current list, and unlike getCities it leaves out Rome with id
        // 0.
        assertEquals(listOf("Turin", "Naples", "Milan"), emitted.receive())
        repository.deleteCity("Turin", "it")
        assertEquals(listOf("Naples", "Milan"), emitted.receive())
        observer.cancel()

        // After the delete getCities still includes Rome, so only Turin was removed.
        assertEquals(listOf("Rome", "Naples", "Milan"), repository.getCities().map { it.name })
    }
}

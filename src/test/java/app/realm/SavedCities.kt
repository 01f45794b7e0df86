package app.realm

import android.os.Looper
import app.places.City
import org.robolectric.Shadows.shadowOf

/**
 * Saves the cities with ids from 1 up, as the search tab numbers them, once the app's start
 * (its one-time renumbering of older saved cities) is over.
 */
fun saveCities(vararg cities: City) {
    // Idle first so pending start-up work has run and does not touch these cities.
    shadowOf(Looper.getMainLooper()).idle()
    val realm = RealmManager.getRealm()
    realm.beginTransaction()
    // Ids 1, 2, 3… in argument order, overwriting any cityId the caller set.
    cities.forEachIndexed { i, city -> realm.copyToRealm(city.apply { cityId = i + 1L }) }
    realm.commitTransaction()
}

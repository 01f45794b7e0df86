/*
 * Keeps City records in a Realm and fetches timezone, Wikipedia and city search data from a
 * Geonames endpoint. Local queries use the Realm held by RealmRepository and split records by ID:
 * those above 0 count as saved, while getCities splits them by the placeholder flag instead.
 * Deletions run through transaction, which suspends until executeTransactionAwait finishes. Each
 * network method wraps one endpoint call in a cold flow, so the request starts only when the flow
 * is collected.
 */
package app.repository

import android.util.Log
import app.places.City
import app.places.CityResponse
import app.places.RealmWiki
import app.places.Resource
import app.places.TimezoneInfo
import app.realm.RealmManager
import com.velmebex.domain.network.GeonamesEndpoint
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.executeTransactionAwait
import io.realm.kotlin.toFlow
import io.realm.kotlin.where
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Locale

class CityRepository(realm: Realm, private val geonamesEndpoint: GeonamesEndpoint) : RealmRepository(realm) {
    /**
     * Language codes that getWikipediaInfo accepts from the device locale; assigned in init, which
     * runs after this declaration.
     */
    private val supportedLanguages: List<String>

    fun getGeonamesEndpoint(): GeonamesEndpoint {
        return geonamesEndpoint
    }

    /**
     * The lambda receives the transaction's Realm, and the call suspends until that transaction
     * commits or throws.
     */
    suspend fun transaction(transaction: (Realm) -> Unit) {
        getRealm().executeTransactionAwait { transaction(it) }
    }

/**
 * Results are sorted by ID and then filtered in memory on isPlaceHolder, so placeholder=true
 * returns only placeholder cities and false returns only the rest. With unmanaged set, each City
 * is copied out of Realm, so the list can be used apart from the live Realm.
 */
fun getCities(placeholder: Boolean = false, unmanaged: Boolean = true): List<City> {
        return getRealm().where(City::class.java).sort(City.ID).findAll().filter {
            if (placeholder) {
                return@filter it.isPlaceHolder
            } else {
                return@filter !it.isPlaceHolder
            }
        }.map { if (unmanaged) getRealm().copyFromRealm(it) else it }
    }

    /**
     * Only saved cities (ID above 0) match. The result is a managed object or null.
     */
    fun findCity(name: String, countryCode: String): City? {
        return getRealm().where(City::class.java)
                .equalTo("identifierName", name)
                .equalTo(City.COUNTRY_CODE, countryCode)
                .greaterThan(City.ID, 0).findFirst()
    }

    /**
     * Lookup and delete share one transaction. Any exception is returned as Resource.Failure instead
     * of propagating.
     */
    suspend fun deleteCity(cityName: String, countryCode: String): Resource<Unit> {
        return try {
            // An exception in the lookup or the delete cancels the whole transaction and is then
            // caught below.
            transaction { realm ->
                val city = realm.where<City>()
                        .equalTo("identifierName", cityName)
                        .equalTo(City.COUNTRY_CODE, countryCode)
                        .greaterThan(City.ID, 0)
                        .findFirst()
                RealmManager.deleteWithRelations(city)
            }
            Resource.Success(Unit)
        } catch (ex: Exception) {
            Log.e("DELETE CITY", ex.localizedMessage)
            Resource.Failure(ex)
        }
    }

    suspend fun getCityTimezone(lat: Double, lng: Double): Flow<TimezoneInfo> {
        return flow {
            emit(getGeonamesEndpoint().getTimezoneByCoords(lat, lng, "example_user"))
        }
    }

    suspend fun getPlaceholderCities(): Flow<List<City>> {
        return flow {
            emit(getCities(true))
        }
    }

    // Falls back to the device language, or English if that one is not supported
    suspend fun getWikipediaInfo(cityName: String, language: String?, cityCountryCode: String): Flow<RealmWiki> {
        return flow {
            // A language passed in is used as given; only the locale fallback is checked, so a
            // device set to ja ends up with en.
            val wikiLanguage = language ?: run {
                val locale = Locale.getDefault()
                val languageCode = locale.language
                if (!supportedLanguages.contains(languageCode)) Locale.ENGLISH.language else languageCode
            }
            val response = getGeonamesEndpoint()
                    .getNearbyWikipediaInfo(cityName, cityName, wikiLanguage, "example_user")
            // Picks the first entry whose countryCode equals cityCountryCode, and an empty
            // cityCountryCode matches every entry. With no match the first entry is used, and an
            // empty list throws, which fails the flow.
            val wiki = response.wikies.firstOrNull { wiki ->
                val feature = wiki.feature
                listOf("landmark", "edu").contains(feature)
                wiki.countryCode == (if (cityCountryCode.isEmpty()) wiki.countryCode else cityCountryCode)
            } ?: response.wikies.first()
            emit(wiki)
        }
    }

    val maxCityId: Long
        get() {
            // Example: IDs -2 and 5 give 5; IDs -2 and -1 give 0, and an empty table gives null
            // and then 0.
            var cityId = getRealm()
                    .where(City::class.java)
                    .max(City.ID)
                    ?.toLong()
            cityId = Math.max(cityId ?: 0, 0)
            return cityId
        }

fun copyToUnmanaged(cities: RealmResults<City>): List<City> {
        return cities.map { getRealm().copyFromRealm(it) }.toList()
    }

suspend fun searchForCities(query: String): Flow<CityResponse> {
        return flow {
            val language = Locale.getDefault().language
            emit(getGeonamesEndpoint().getCitiesByName(query, "example_user", language))
        }
    }

/**
 * reverse keeps cities with a non-zero ID. Otherwise only the saved cities (ID above 0) are kept.
 * Each change to the results emits again.
 */
fun observeCities(reverse: Boolean = false): Flow<RealmResults<City>> {
        var query = getRealm().where<City>()
        query = if (reverse) {
            query.sort(City.ID).notEqualTo(City.ID, 0)
        } else {
            query.greaterThan(City.ID, 0).sort(City.ID)
        }
        return query.findAllAsync().toFlow()
    }

    init {
        supportedLanguages = listOf("en", "it", "fr", "de", "es", "zh", "pt", "pl")
    }

    companion object {}
}

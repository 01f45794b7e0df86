/*
 * Publishes the saved cities as LiveData fed from the repository's observed results, and runs
 * deletes and reorders as coroutines in viewModelScope.
 */
package com.velmebex.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.CityRepository
import io.realm.RealmResults
import kotlinx.coroutines.launch
import app.places.City

class HomeViewModel(val repo: CityRepository) : ViewModel() {
    private val mutableCities = MutableLiveData<RealmResults<City>>()

    val cities: LiveData<RealmResults<City>>
        get() = mutableCities

    fun toPlainList(managedCityList: RealmResults<City>): List<City> {
        return repo.copyToUnmanaged(managedCityList)
    }

    fun removeCity(selectedCity: City) {
        viewModelScope.launch {
            repo.deleteCity(selectedCity.identifierName, selectedCity.countryCode)
        }
    }

    /**
     * Inside one repository transaction, each journaled city's cityId is copied onto the equal
     * managed city among those with a positive ID; cities with no match are skipped.
     */
    fun swapCities(journaledCities: List<City>) {
        viewModelScope.launch {
            repo.transaction { realm ->
                val realmCities: RealmResults<City> = realm.where(City::class.java)
                    .greaterThan(City.ID, 0)
                    .sort(City.ID)
                    .findAll()
                // Carry the reordered ids over to the matching managed cities
                for (city in journaledCities) {
                    val realmCity = realmCities.firstOrNull { it == city }
                    realmCity?.cityId = city.cityId
                }
            }
        }
    }

    /**
     * Each call starts another collector that replaces the LiveData value on every emission until
     * the ViewModel is cleared.
     */
    fun trackSavedCities() {
        viewModelScope.launch {
            repo.observeCities().collect { cities ->
                mutableCities.value = cities
            }
        }
    }
}

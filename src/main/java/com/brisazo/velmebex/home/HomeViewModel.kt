/*
 * Hands city listing, selection and reordering to the city repository; reordering exchanges two
 * cities' ids.
 */
package com.brisazo.velmebex.home

import androidx.lifecycle.ViewModel
import com.brisazo.velmebex.model.City
import com.brisazo.velmebex.repository.CityRepository
import io.realm.v2

class HomeViewModel(private val repo: CityRepository): ViewModel() {
    fun getCities(): v2<City> = repo.getCities()
    fun selectCity(selectedCity: City) {
        // Selection passes only the name and country name.
        return repo.selectCity(selectedCity.name, selectedCity.countryName)
    }
    fun swapCities(managedCityList: List<City>, firstIndex: Int, secondIndex: Int) {
        // Swaps through a temporary inside one repository transaction: ids 4 and 7 at indices 0
        // and 1 become 7 and 4.
        return repo.executeTransaction {
            val tmp = managedCityList[firstIndex].cityId
            managedCityList[firstIndex].cityId = managedCityList[secondIndex].cityId
            managedCityList[secondIndex].cityId = tmp
        }
    }
}

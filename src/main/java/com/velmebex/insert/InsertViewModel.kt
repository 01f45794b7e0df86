package com.velmebex.insert

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brisazo.velmebex.WorldClockApp
import app.resourceids.InsertingCity
import app.places.City
import app.repository.CityRepository
import app.places.Resource
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Suppress("unused")
class InsertViewModel(val repository: CityRepository) : ViewModel() {

    companion object {

        /**
         * A null list stands for a failed load and becomes a Failure carrying the last recorded
         * failure, or a generic one if none was recorded.
         */
        private fun toSearchResult(model: InsertViewModel, searchResult: List<InsertingCity>?): Resource<List<InsertingCity>> =
            if (searchResult != null) Resource.Success(searchResult)
            else Resource.Failure(
                model.lastError ?: Throwable("Error in retrieving the city list.")
            )

        /**
         * Boolean transformation function that tells whether the dialog should be shown;
         * the prompt is disabled once two or more cities have been added.
         *
         * @param value, the number of added cities
         * @return a boolean to indicate if the dialog should be shown
         */
        private fun shouldShow(value: Int?) =
            (WorldClockApp.isPromptEnabled() && value == 2 || value!! % 5 == 0).also {
                // Runs after the result is computed, so the second added city can still show the
                // prompt before it gets disabled.
                if (value!! >= 2) {
                    WorldClockApp.setPromptEnabled(false)
                }
            }
    }

    private var lastError: Throwable? = null

    /**
     * Every read of this getter builds a new mapped LiveData, so observers should keep the
     * instance they got.
     */
    val searchResults: LiveData<Resource<List<InsertingCity>>>
        get() = Transformations.map(searchedCities) {
            toSearchResult(this, it)
        }

    private val numberOfAddedCities = MutableLiveData<Int>()

    val showInsertDialog = Transformations.map(numberOfAddedCities) {
        shouldShow(it)
    }

    val addedState = MutableLiveData<InsertingCity.InsertState>()

    private val searchedCities = MutableLiveData<List<InsertingCity>>()

    /**
     * Mark the cities of this list that are already stored
     *
     * @param storedCities, a current cities list
     * @return a cities list extended with states
     */
    fun List<City>.markAddedCities(storedCities: List<City>) =
        map {
            InsertingCity(
                it,
                when {
                    storedCities.contains(it) -> InsertingCity.InsertState.ADDED
                    else -> InsertingCity.InsertState.NOT_ADDED
                }
            )
        }

    fun removeCity(name: String, countryCode: String): Resource<Unit> {
        return runBlocking { repository.deleteCity(name, countryCode) }
    }

    fun fetchAdditionalCityInfo(insertingCity: InsertingCity, position: Int) {
        viewModelScope.launch {
            try {
                repository.getCityTimezone(insertingCity.city.lat.toDouble(), insertingCity.city.lng.toDouble())
                    .collect {
                        insertingCity.city.timezoneInfo = it
                        // The new id is one above the highest stored id, e.g. a last id of 7 gives
                        // 8.
                        insertingCity.city.cityId = repository.maxCityId + 1
                        repository.save(insertingCity.city)
                        val state = InsertingCity.InsertState.ADDED
                        updateCityState(position, state)

                        with(numberOfAddedCities) {
                            // A missing count starts from 0, so the first added city yields 1.
                            value = (value ?: 0) + 1
                        }
                        addedState.value = state
                    }
            } catch (ex: Exception) {
                // lastError must be set before null is posted so that toSearchResult sees this
                // failure and not an older one.
                lastError = ex
                searchedCities.postValue(null)
            }
        }
    }

    /**
     * Search the cities that match a certain query.
     *
     * @param searchQuery, the user query
     */
    fun searchCities(searchQuery: String) {
        viewModelScope.launch {
            // Stored cities are read once, before the search, so every emission is marked against
            // that snapshot.
            val currentCities = repository.getCities()

            repository.searchForCities(searchQuery).map {
                it.cities.markAddedCities(currentCities)
            }.catch {
                lastError = it
                searchedCities.postValue(null)
            }.collect {
                searchedCities.postValue(it)
            }
        }
    }

    fun findCity(name: String, countryCode: String) =
        repository.findCity(name, countryCode)

    fun loadPlaceholderCities() {
        viewModelScope.launch {
            repository.getPlaceholderCities()
                .catch {
                    lastError = it
                    searchedCities.postValue(null)
                }
                .collect {
                    // Stored cities are reread for each emission, unlike the search path.
                    searchedCities.postValue(it.markAddedCities(repository.getCities()))
                }
        }
    }

    fun updateCityState(position: Int, newState: InsertingCity.InsertState) {
        // Sets value directly, so this must run on the main thread. With no list loaded yet it
        // stores an empty list.
        searchedCities.value = (searchedCities.value?.mapIndexed { i, value ->
            if (i == position) InsertingCity(value.city, newState)
            else value
        }) ?: emptyList()
    }

}

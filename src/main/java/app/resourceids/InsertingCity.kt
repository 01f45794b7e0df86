package app.resourceids

import app.places.City

/**
 * A city of the search tab's list with its insert state.
 */
class InsertingCity(val city: City, val insertState: InsertState) {

    /**
     * Lists are marked ADDED or NOT_ADDED by whether the city is among the stored cities.
     */
    enum class InsertState {
        ADDED, NOT_ADDED, LOADING
    }
}

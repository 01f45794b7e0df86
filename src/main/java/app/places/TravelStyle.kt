/*
 * Enumerates six travel styles, each constructed with a lowercase label string.
 */
package app.places

enum class TravelStyle(label: String) {
    SIGHTSEEING("sightseeing"),
    EATING("eating"),
    RELAX("relaxing"),
    SHOPPING("shopping"),
    TRAVELLING("traveling"),
    DISCOVERING("discovering")
}

package com.velmebex.details

import app.places.City
import app.places.CurrentWeather
import app.places.PhotoInfo
import app.places.RealmPlace
import app.places.RealmWiki
import app.resourceids.ResourceIds
import java.util.Date

/**
 * Screen contract for city details; it also exposes resource ids.
 */
interface DetailsView : ResourceIds {
    fun refresh()
    fun showLoading()
    fun showRate(rate: Double?)
    fun showList(items: List<RealmPlace>)
    fun showItem(items: CurrentWeather)
    fun showEmpty()
    fun showTimeZone(id: String, title: String, offset: String)
    fun hideProgress()
    fun showDateTime(photoInfo: PhotoInfo, city: City)
    var cityId: Long
    /**
     * Shows a span from the first date to the second.
     */
    fun showRange(date: Date, date1: Date)
    var date: Long
    val timeZoneId: Long
    /**
     * May return null when no offset is known for the city.
     */
    fun getOffset(city: City): Int?
    fun setStartTime(timeInMillis: Long)
    fun showResult(photoInfo: RealmWiki)
    fun close()
}

/*
 * Sets the contract that a city details screen fulfils for whoever drives it: showing or hiding
 * loading states, rendering rate, places, weather, time zone, photo, date range and wiki data, and
 * holding fetch timestamps for photo, weather and time zone that the caller reads and sets.
 */
package com.velmebex.details

import app.places.City
import app.places.CurrentWeather
import app.places.PhotoInfo
import app.places.RealmPlace
import app.places.RealmWiki
import java.util.Date

/**
 * Screen contract for city details; failures show through base.DetailsView's dialog.
 */
interface DetailsView : base.DetailsView {
    fun refresh()
    fun showLoading()
    fun showRate(rate: Double?)
    fun showList(items: List<RealmPlace>?)
    fun showWeather(weather: CurrentWeather?)
    fun showEmpty()
    fun showTimeZone(name: String, countryName: String, timeZone: String?)
    fun hideProgress()
    fun showPhoto(photoInfo: PhotoInfo, city: City)
    fun getPhotoFetchTime(): Long
    fun setWeatherFetchTime(value: Long)
    fun showRange(start: Date?, end: Date?)
    fun getTimezoneFetchTime(): Long
    fun setTimezoneFetchTime(value: Long)
    fun getWeatherFetchTime(): Long
    fun getOffset(city: City): Int?
    fun setPhotoFetchTime(timeInMillis: Long)
    fun showWiki(wiki: RealmWiki?)
    fun hidePhotoProgress()
}

/*
 * Retrofit interface for a Geonames-style API: city search, Wikipedia lookups and timezone by
 * coordinates, with the account username sent as a query parameter on every call. The suspend
 * functions return parsed bodies directly, while the legacy timezone call returns a Call for
 * callers outside coroutines.
 */
package com.velmebex.domain.network

import app.places.CityResponse
import app.places.TimezoneInfo
import app.places.WikiList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GeonamesEndpoint {

    /**
     * Fixed query parts limit results to populated places, sorted by relevance, and the name is
     * matched as a prefix.
     */
    @GET("search?type=json&orderby=relevance&featureClass=P")
    suspend fun getCitiesByName(
        @Query("name_startsWith") name: String,
        @Query("username") username: String,
        @Query("lang") lang: String
    ): CityResponse

    @GET("wikipediaSearchJSON")
    suspend fun getNearbyWikipediaInfo(
        @Query("q") q: String,
        @Query("title") title: String,
        @Query("lang") lang: String,
        @Query("username") username: String
    ): WikiList

    @GET("timezoneJSON")
    suspend fun getTimezoneByCoords(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("username") username: String
    ): TimezoneInfo


    /**
     * Same endpoint and parameters as getTimezoneByCoords, but run through a Retrofit Call instead
     * of suspending.
     */
    @GET("timezoneJSON")
    fun getTimezoneByCoordsLegacy(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("username") username: String
    ): Call<TimezoneInfo>

}

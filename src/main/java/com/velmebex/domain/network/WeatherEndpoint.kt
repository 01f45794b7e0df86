/*
 * Retrofit interface to a current-weather endpoint. Both lookups return a Retrofit Call and pass
 * the app id as APPID.
 */
package com.velmebex.domain.network

import app.places.CurrentWeather
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherEndpoint {

    /**
     * The unit preference goes as units.
     */
    @GET("weather")
    fun getWeatherByCityName(
        @Query("q") city: String,
        @Query("units") units: String,
        @Query("APPID") appId: String
    ): Call<CurrentWeather>

    /**
     * The coordinate lookup also sends lang, which the city-name lookup does not.
     */
    @GET("weather")
    fun getWeatherByCoordinates(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("units") units: String,
        @Query("lang") lang: String,
        @Query("APPID") appId: String
    ): Call<CurrentWeather>

}

/*
 * Retrofit interface for photo search that authenticates with a client_id query parameter. Two
 * calls return RxJava Singles and one returns a Retrofit Call.
 */
package com.velmebex.domain.network

import app.places.PhotoInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Single

interface UnsplashEndpoint {

    @GET("search/photos?featured")
    fun getPhotosByName(
        @Query("query") query : String,
        @Query("client_id") client_id : String,
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ) : Single<List<PhotoInfo>>

    /**
     * Page size is fixed at 8 and no page parameter is sent.
     */
    @GET("search/photos?featured&per_page=8")
    fun getSinglePagePhotos(
        @Query("query") query : String,
        @Query("client_id") client_id : String
    ) : Single<List<PhotoInfo>>

    /**
     * Asks for one result per page and parses it as a single PhotoInfo.
     */
    @GET("search/photos?featured&per_page=1")
    fun getPhotoByName(
        @Query("query") query : String,
        @Query("client_id") client_id : String
    ) : Call<PhotoInfo>

}

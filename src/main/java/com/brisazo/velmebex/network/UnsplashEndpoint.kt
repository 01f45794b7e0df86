/*
 * Declares three Retrofit photo searches that all send the search text as query and the key as
 * client_id, differing in page size and return type.
 */
package com.brisazo.velmebex.network

import com.brisazo.velmebex.models.Photo

import g.a.m

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UnsplashEndpoint {
    /**
     * This returns a plain Retrofit Call, which the caller must execute or enqueue.
     */
    @GET("search/photos?featured&per_page=1")
    fun getPhotoByName(@Query("query") image: String, @Query("client_id") id: String): Call<Photo>

    @GET("search/photos?featured&per_page=8")
    fun getSinglePagePhotos(@Query("query") image: String, @Query("client_id") id: String): m<List<Photo>>

    /**
     * The caller sets page and per_page here, unlike the two fixed-size calls above.
     */
    @GET("search/photos?featured")
    fun getPhotosByName(@Query("query") image: String, @Query("client_id") id: String, @Query("page") page: Int, @Query("per_page") itemsPerPage: Int): m<List<Photo>>

}

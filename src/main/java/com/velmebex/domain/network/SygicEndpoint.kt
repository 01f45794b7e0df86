/*
 * Retrofit interface to a places API that returns RxJava Singles. The API key travels in the
 * x-api-key header and the language is the first path segment.
 */
package com.velmebex.domain.network

import app.places.PlaceList
import app.places.RealmPlace
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Single

interface SygicEndpoint {

    /**
     * Returns at most 20 points of interest under the parents given.
     */
    @GET("{lang}/places/list?level=poi&limit=20")
    fun getPlacesByName(
        @Header("x-api-key") key: String,
        @Path("lang") lang: String,
        @Query("parents") parents: String
    ): Single<PlaceList>

    /**
     * All ids go as one query value, so the caller joins them.
     */
    @GET("{lang}/places")
    fun getPlacesDetails(
        @Header("x-api-key") key: String,
        @Path("lang") lang: String,
        @Query("ids") ids: String
    ): Single<PlaceList>

    /**
     * Fetches one place by id straight into a RealmPlace.
     */
    @GET("{lang}/places/{id}")
    fun getPlace(
        @Header("x-api-key") key: String,
        @Path("lang") lang: String,
        @Path("id") id: String
    ): Single<RealmPlace>
}

/*
 * Declares three Retrofit GET calls to a places API, each sending the API key as an x-api-key
 * header and a language code as the first path segment.
 */
package com.brisazo.velmebex.network

import com.brisazo.velmebex.models.PlaceDetail
import com.brisazo.velmebex.models.PlaceList

import g.a.m

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface SygicEndpoint {

    /**
     * The fixed query asks for level=poi and at most 20 results; parents is passed through as
     * given.
     */
    @GET("{lang}/places/list?level=poi&limit=20")
    fun getPlacesByName(@Header("x-api-key") key: String, @Path("lang") lang: String, @Query("parents") parents: String): m<PlaceList>

    @GET("{lang}/places")
    fun getPlacesDetails(@Header("x-api-key") key: String, @Path("lang") lang: String,@Query("ids") ids: String): m<PlaceList>

    /**
     * id is placed in the path and yields one PlaceDetail, not a PlaceList.
     */
    @GET("{lang}/places/{id}")
    fun getPlace(@Header("x-api-key") key: String, @Path("lang") lang: String,@Path("id") id: String): m<PlaceDetail>

}

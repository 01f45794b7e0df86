/*
 * Static setters that each write one value straight into a DetailsFragment field, with no checks.
 * Three of them take a Retrofit for three different fields, so the setter chosen decides which
 * field receives the client.
 */
package com.velmebex.details;

import app.repository.CityRepository;

import retrofit2.Retrofit;

public final class DetailsFragmentMembersInjector {
  public static void injectRetrofit(DetailsFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectWeatherRetrofit(DetailsFragment instance, Retrofit weatherRetrofit) {
    instance.weatherRetrofit = weatherRetrofit;
  }

  public static void injectUnsplashRetrofit(DetailsFragment instance, Retrofit unsplashRetrofit) {
    instance.unsplashRetrofit = unsplashRetrofit;
  }

  public static void injectRepository(DetailsFragment instance, CityRepository cityRepository) {
    instance.cityRepository = cityRepository;
  }
}

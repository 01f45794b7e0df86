package com.velmebex.details;

import app.repository.CityRepository;

import retrofit2.Retrofit;

/**
 * Static setters used by the component to assign each injected field of a DetailsFragment
 * directly.
 */
public final class DetailsFragmentMembersInjector {
  public static void injectPrimaryRetrofit(DetailsFragment instance, Retrofit primaryRetrofit) {
    instance.retrofit = primaryRetrofit;
  }

  public static void injectTertiaryRetrofit(DetailsFragment instance, Retrofit tertiaryRetrofit) {
    instance.weatherRetrofit = tertiaryRetrofit;
  }

  public static void injectSecondaryRetrofit(DetailsFragment instance, Retrofit secondaryRetrofit) {
    instance.unsplashRetrofit = secondaryRetrofit;
  }

  public static void injectRepository(DetailsFragment instance, CityRepository cityRepository) {
    instance.cityRepository = cityRepository;
  }
}

package com.velmebex.details;

import repository.CityRepository;

import retrofit2.Retrofit;

/**
 * Static setters used by the component to assign each injected field of a DetailsFragment
 * directly.
 */
public final class DetailsFragmentMembersInjector {
  public static void injectPrimaryRetrofit(DetailsFragment instance, Retrofit primaryRetrofit) {
    instance.primaryRetrofit = primaryRetrofit;
  }

  public static void injectTertiaryRetrofit(DetailsFragment instance, Retrofit tertiaryRetrofit) {
    instance.tertiaryRetrofit = tertiaryRetrofit;
  }

  public static void injectSecondaryRetrofit(DetailsFragment instance, Retrofit secondaryRetrofit) {
    instance.secondaryRetrofit = secondaryRetrofit;
  }

  /**
   * The repository lands in the cityRepository field, even though the parameter is named factory.
   */
  public static void injectFactory(DetailsFragment instance, CityRepository factory) {
    instance.cityRepository = factory;
  }
}

/*
 * Writes the given Retrofit straight into GalleryActivity's retrofit field, null included.
 */
package com.velmebex.details.gallery;

import retrofit2.Retrofit;

public final class GalleryActivityMembersInjector {
  public static void injectRetrofit(GalleryActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

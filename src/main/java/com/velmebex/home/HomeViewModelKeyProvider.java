/*
 * Builds a key by passing HomeViewModelClassName's string to KeyHelper.toKey on every call.
 */
package com.velmebex.home;

import keys.KeyHelper;

import providers.KeyProvider;

public final class HomeViewModelKeyProvider implements KeyProvider {
  public static String getViewModelKey() {
    return KeyHelper.toKey(HomeViewModelClassName.getClassName());
  }
}

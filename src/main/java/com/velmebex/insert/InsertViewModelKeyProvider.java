/*
 * Builds a key by passing InsertViewModelClassName's string to KeyHelper.toKey on every call.
 */
package com.velmebex.insert;

import keys.KeyHelper;

import providers.KeyProvider;

public final class InsertViewModelKeyProvider implements KeyProvider {
  public static String getViewModelKey() {
    return KeyHelper.toKey(InsertViewModelClassName.getClassName());
  }
}

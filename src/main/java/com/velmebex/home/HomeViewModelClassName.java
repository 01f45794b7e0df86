/*
 * Supplies the fixed class name string that HomeViewModelKeyProvider converts into a key.
 */
package com.velmebex.home;

public final class HomeViewModelClassName {
  public static String getClassName() {
    return "com.velmebex.home.HomeViewModel";
  }
}

/*
 * Supplies the fixed class name string that InsertViewModelKeyProvider converts into a key.
 */
package com.velmebex.insert;

public final class InsertViewModelClassName {
  public static String getClassName() {
    return "com.velmebex.insert.InsertViewModel";
  }
}

/*
 * Holds one int constant, equal in value to DetailsColors.color_7f06003f.
 */
package com.velmebex.insert;

public final class InsertColors {
  public static final int color_7f06003f = 2131099711;
}

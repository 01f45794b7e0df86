/*
 * Holds three int constants. color_7f06003f has the same value as InsertColors.color_7f06003f.
 */
package com.velmebex.details;

public final class DetailsColors {
  public static final int color_7f060021 = 2131099681;

  public static final int color_7f06003e = 2131099710;

  public static final int color_7f06003f = 2131099711;
}

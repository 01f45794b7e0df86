/*
 * Holds two int constants and declares no methods or state.
 */
package com.velmebex.insert;

public final class InsertStyles {
  public static final int style_7f120031 = 2131886129;

  public static final int style_7f120033 = 2131886131;
}

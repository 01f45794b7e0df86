/*
 * Holds two int constants and declares no methods or state.
 */
package com.velmebex.insert;

public final class InsertLayouts {
  public static final int layout_7f0c003e = 2131492926;

  public static final int layout_7f0c0042 = 2131492930;
}

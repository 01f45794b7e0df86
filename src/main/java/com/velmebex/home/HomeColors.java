package com.velmebex.home;

/**
 * Color resource ids; each name is the hex form of its int value.
 */
public final class HomeColors {
  public static final int color_7f060021 = 2131099681;

  public static final int color_7f06003f = 2131099711;

  public static final int color_7f060040 = 2131099712;
}

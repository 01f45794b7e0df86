package com.velmebex.details;

/**
 * Resource ids for drawables; each name is the hex form of its int value, or the drawable's own
 * name where code reads it.
 */
public final class DetailsDrawables {
  public static final int ic_big_ben = 2131230854;

  public static final int drawable_7f08008e = 2131230862;

  public static final int drawable_7f0800a5 = 2131230885;
}

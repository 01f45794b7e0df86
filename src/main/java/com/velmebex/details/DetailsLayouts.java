package com.velmebex.details;

/**
 * Resource ids for layouts; each name is the hex form of its int value, or the layout's own name
 * where code reads it.
 */
public final class DetailsLayouts {
  public static final int layout_7f0c001c = 2131492892;

  public static final int layout_7f0c0037 = 2131492919;

  public static final int photo_page = 2131492999;

  public static final int place_item = 2131493042;
}

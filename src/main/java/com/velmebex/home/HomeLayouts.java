package com.velmebex.home;

/**
 * Layout resource ids; fragment_home is the home fragment's layout, pinned in public.xml; the other
 * name is the hex form of its int value.
 */
public final class HomeLayouts {
  public static final int fragment_home = 2131492920;

  public static final int layout_7f0c0041 = 2131492929;
}

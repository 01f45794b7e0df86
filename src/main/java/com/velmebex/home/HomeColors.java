package com.velmebex.home;

/**
 * Color resource ids that FragmentHome reads, pinned in public.xml.
 */
public final class HomeColors {
  public static final int bottomNavBarColor = 2131099681;

  public static final int colorPrimaryDark = 2131099711;

  public static final int colorPrimaryLight = 2131099712;
}

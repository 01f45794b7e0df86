package com.velmebex.home;

/**
 * Color resource ids that FragmentHome reads, pinned in public.xml.
 */
public final class HomeColors {
  public static final int colorOne = 2131099681;

  public static final int colorTwo = 2131099711;

  public static final int colorThree = 2131099712;
}

/*
 * Holds four fixed int constants. The class declares no methods or other state.
 */
package com.velmebex.home;

public final class HomeAttrs {
  public static final int attr_7f010026 = 2130772006;

  public static final int attr_7f010027 = 2130772007;

  public static final int attr_7f01002f = 2130772015;

  public static final int attr_7f010030 = 2130772016;
}

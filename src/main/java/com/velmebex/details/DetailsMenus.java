/*
 * Holds one int constant, menu_7f0d0002, and declares no other members.
 */
package com.velmebex.details;

public final class DetailsMenus {
  public static final int menu_7f0d0002 = 2131558402;
}

/*
 * Holds three int constants, each inlined into reading classes when they compile.
 */
package app.styles;

public final class ButtonIds {
  public static final int primaryId = 2131361795;

  public static final int secondaryId = 2131361826;

  public static final int tertiaryId = 2131361838;
}

/*
 * Holds a single int constant, inlined into reading classes when they compile.
 */
package app.ids;

public final class ResourceIds {
  public static final int bannerId = 2131230816;
}

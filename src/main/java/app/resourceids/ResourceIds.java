package app.resourceids;

/**
 * Holds resource identifiers as plain ints; the values must match the generated resource table or
 * lookups resolve to the wrong resource.
 */
public final class ResourceIds {
  
  public static final int FIRST_ID;
  
  public static final int SECOND_ID;
  
  public static final int THIRD_ID;

  static {
    FIRST_ID = 2131886116;
    SECOND_ID = 2131886308;
    THIRD_ID = 2131886430;
  }
}

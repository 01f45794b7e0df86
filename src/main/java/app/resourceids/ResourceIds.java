/*
 * Holds three integer resource identifiers for error messages, set once in the static initializer
 * and never changed.
 */
package app.resourceids;

public final class ResourceIds {
  
  public static final int GENERIC_INSERT_ERROR;
  
  public static final int GENERIC_PHOTO_ERROR;
  
  public static final int INTERNET_NOT_AVAILABLE_ERROR;

  static {
    GENERIC_INSERT_ERROR = 2131886116;
    GENERIC_PHOTO_ERROR = 2131886308;
    INTERNET_NOT_AVAILABLE_ERROR = 2131886430;
  }
}

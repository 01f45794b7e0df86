package keys;

/**
 * Turns a view model's class name into the key under which the view-model factory looks it up.
 */
public final class KeyHelper {
  private KeyHelper() {
  }

  /**
   * The view-model factory finds a view model by the name of the class it is asked for, so the key
   * is that name itself.
   */
  public static String toKey(String className) {
    // Returned unchanged, so a null name gives a null key.
    return className;
  }
}

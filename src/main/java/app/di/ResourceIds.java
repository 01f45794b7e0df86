/*
 * Two integer identifier constants, named for a bottom navigation and a toolbar.
 */
package app.di;

public final class ResourceIds {
    public static final int bottomNavigationId = 2131296356;
    public static final int toolbarId = 2131296846;
}

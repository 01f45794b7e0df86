/*
 * Lets BaseHomeFragment inject itself by casting its component to this type.
 */
package com.velmebex.home;

public interface HomeFragmentInjector {
  void inject(FragmentHome fragmentHome);
}

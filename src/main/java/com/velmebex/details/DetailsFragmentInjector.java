/*
 * Lets BaseDetailsFragment inject itself by casting its component to this type.
 */
package com.velmebex.details;

public interface DetailsFragmentInjector {
  void inject(DetailsFragment detailsFragment);
}

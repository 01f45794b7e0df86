/*
 * Lets BaseInsertFragment inject itself by casting its component to this type.
 */
package com.velmebex.insert;

public interface InsertFragmentInjector {
  void inject(InsertFragment insertFragment);
}

/*
 * Member-injection entry point that BaseActivity calls on its generated component.
 */
package com.brisazo.velmebex.activities;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}

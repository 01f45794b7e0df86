/*
 * Injects the activity once, when its context becomes available during ComponentActivity's
 * onCreate, through a listener registered in the constructor. It lazily builds an
 * ActivityComponentManager with double-checked locking, and generatedComponent passes through to
 * that manager. The view-model factory wraps the default one with Hilt's activity factory.
 */
package com.brisazo.velmebex.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base class that injects MainActivity as soon as its context becomes available, and is the
 * component holder that its fragments reach their components through.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * The field is volatile so the unlocked first read in getComponentManager sees a fully built
   * manager that another thread created.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject a one-time step, so a later context callback does not inject again.
   */
  private boolean injected = false;

  /**
   * The constructor is package-private, so only classes in this package can extend this one.
   */
  BaseActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Returns the lazily created {@link ActivityComponentManager}.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the {@link ActivityComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The unchecked cast assumes the runtime instance is a MainActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt supply view models for this activity, and falls back to the superclass factory
    // otherwise.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

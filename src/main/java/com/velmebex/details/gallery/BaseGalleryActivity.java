/*
 * Adds Hilt injection to the gallery activity. The constructor registers a context listener, and
 * when a context becomes available the listener injects the activity once. Injection uses the
 * component of a lazily built ActivityComponentManager, which also backs generatedComponent. The
 * default ViewModel factory is passed through Hilt's activity factory.
 */
package com.velmebex.details.gallery;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseGalleryActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  BaseGalleryActivity() {
    // Registered during construction, so the listener is in place whenever the activity's context
    // becomes available.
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
    // Double-checked locking: the volatile read skips the lock once the field is set, and the
    // recheck under the lock lets only one thread create the manager.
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

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated context callbacks inject only once and a
      // failed injection is not retried.
      injected = true;
      ((GalleryActivityInjector) generatedComponent()).inject((GalleryActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

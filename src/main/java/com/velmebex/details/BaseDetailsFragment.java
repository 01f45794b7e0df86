/*
 * Adds Hilt injection to a details fragment. On attach, initContext wraps the host context once,
 * and then inject fills the fragment's members from the component of a lazily built
 * FragmentComponentManager. getContext and onGetLayoutInflater return component-aware wrappers
 * instead of the plain context and inflater. Before the first attach, getContext returns null
 * because contextFixNeeded is still false.
 */
package com.velmebex.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseDetailsFragment extends Fragment implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set only by initContext. Once it is true, getContext keeps returning the wrapper even after
   * the host context has become null.
   */
  private boolean contextFixNeeded;

  /**
   * Limits inject to one run per instance, even when both onAttach overloads fire for the same
   * attach.
   */
  private boolean injected = false;

  BaseDetailsFragment() {
  }

  BaseDetailsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/this);
      contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper left from an earlier attach must lead back to this same activity, so attaching to
    // a different activity fails this check.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Without an attached context, only hand out the wrapper when the context check allows it.
    if (super.getContext() == null && !contextFixNeeded) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater and binds it to a wrapper around itself, so views inflated for this
    // fragment get a component-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the lazily created {@link FragmentComponentManager}.
   */
  public final FragmentComponentManager getComponentManager() {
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
   * Creates the {@link FragmentComponentManager}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the call, so later or re-entrant calls skip injection, and a failed
      // injection is not retried.
      injected = true;
      ((DetailsFragmentInjector) generatedComponent()).inject((DetailsFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}

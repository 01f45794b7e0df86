/*
 * Abstract fragment-level base that FragmentCImpl extends to inject the Details, Home and Insert
 * fragments and to expose the default view-model factories to fragments.
 */
package app.di;

import com.velmebex.details.DetailsFragmentInjector;
import com.velmebex.home.HomeFragmentInjector;
import com.velmebex.insert.InsertFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MultiFragmentInjectorBase implements DetailsFragmentInjector, HomeFragmentInjector, InsertFragmentInjector,
        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}

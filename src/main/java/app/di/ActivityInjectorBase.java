/*
 * Abstract base that gathers the activity-level contracts into one type: injection for
 * MainActivity and GalleryActivity, the default view-model factory entry point and the fragment
 * component builder entry point.
 */
package app.di;

import com.brisazo.velmebex.activities.MainActivityInjector;
import com.velmebex.details.gallery.GalleryActivityInjector;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ActivityInjectorBase implements MainActivityInjector, GalleryActivityInjector, ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}

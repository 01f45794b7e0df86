package app.di;

import com.brisazo.velmebex.activities.MainActivityInjector;
import com.velmebex.details.gallery.GalleryActivityInjector;

import components.ActivityComponent;

import generated.GeneratedComponent;

import viewmodel.ViewModelFactories;

/**
 * Single type the activity component exposes, combining the injector for each activity and the
 * factory entry point.
 */
public abstract class ActivityInjectorBase implements MainActivityInjector, GalleryActivityInjector, ActivityComponent,
        ViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.f_2.a_2, GeneratedComponent {
}

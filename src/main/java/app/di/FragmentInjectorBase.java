package app.di;

import components.ActivityRetainedComponent;

import generated.GeneratedComponent;

/**
 * Type of the activity-retained component, which is also the retained-lifecycle owner.
 */
public abstract class FragmentInjectorBase implements ActivityRetainedComponent, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2, GeneratedComponent {
}

package app.di;

import flags.BooleanFlags;

import generated.GeneratedComponent;

/**
 * App component's public face: the application injector plus the Boolean flag entry point.
 */
public abstract class ApplicationInjectorBase implements Injector, BooleanFlags.EntryPoint,
        dagger.hilt.android.internal.managers.b_2.b_3, GeneratedComponent {
}

/*
 * Abstract base joining WorldClockApp injection, the fragment context-fix flag entry point and the
 * retained-component builder entry point into one type.
 */
package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ApplicationInjectorBase implements Injector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}

/*
 * Application base that supplies the app dependency graph and injects the application once before
 * the framework's onCreate continues. The component manager gets the graph from a supplier that
 * builds DaggerAppComponent with an ApplicationContextModule wrapping this application.
 * generatedComponent returns that component through the manager.
 */
package app.di;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import android.app.Application;

import com.brisazo.velmebex.WorldClockApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltAppBase extends Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().applicationModule(new ApplicationContextModule(HiltAppBase.this)).build();
        }
    });
    /**
     * Guards inject, so a second call from a subclass or elsewhere does nothing.
     */
    private boolean injected = false;

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((Injector) generatedComponent()).inject((WorldClockApp) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injects before super.onCreate, so the component exists by the time the rest of start-up
        // runs.
        inject();
        super.onCreate();
    }
}

package app.di;

import appcontext.ApplicationModule;

import base.BaseApplication;

import com.brisazo.velmebex.WorldClockApp;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import generated.Casts;
import generated.ComponentHolder;

/**
 * Application base that builds the app component lazily, on first use, through the component
 * manager.
 */
public abstract class HiltAppBase extends BaseApplication implements ComponentHolder {
    private final d_2 componentManager = new d_2(new e_2() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().applicationModule(new ApplicationModule(HiltAppBase.this)).build();
        }
    });
    /**
     * Guards inject so repeated calls, for example from a subclass and from onCreate, inject only
     * once.
     */
    private boolean injected = false;

    public final d_2 getComponentManager() {
        return this.componentManager;
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((Injector) generatedComponent()).inject((WorldClockApp) Casts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().f();
    }

    /**
     * Injection runs before super.onCreate so members are ready for any code that runs in it.
     */
    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}

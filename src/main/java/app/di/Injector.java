/*
 * Single-method contract through which the application component injects WorldClockApp.
 */
package app.di;

import com.brisazo.velmebex.WorldClockApp;

public interface Injector {
    void inject(WorldClockApp worldClockApp);
}

/*
 * Static provider that returns NetworkModule's Gson with its custom deserializers.
 */
package modules;

import com.google.gson.Gson;

public final class GsonFactory {

    private GsonFactory() {
    }

    public static Gson provide(NetworkModule module) {
        return module.provideGson();
    }
}

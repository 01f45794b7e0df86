/*
 * Static provider that returns NetworkModule's OkHttpClient, a default builder with no
 * interceptors.
 */
package modules;

import okhttp3.OkHttpClient;

public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static OkHttpClient provide(NetworkModule module) {
        return module.provideHttpClient();
    }
}

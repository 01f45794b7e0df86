/*
 * Static helper that returns the network module's weather Retrofit, built from the given HTTP
 * client and Gson.
 */
package modules;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class WeatherRetrofitFactory {

    private WeatherRetrofitFactory() {
    }

    public static Retrofit provide(NetworkModule module, OkHttpClient client, Gson gson) {
        return module.provideWeatherRetrofit(client, gson);
    }
}

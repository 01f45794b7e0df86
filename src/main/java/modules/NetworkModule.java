/*
 * Builds an OkHttpClient, a Gson with the app's custom deserializers and a Geonames date format,
 * and three Retrofit instances that differ only in base URL. Each Retrofit provider calls the
 * shared retrofit helper, which attaches the Gson converter and the RxJava2 call adapter. Nothing
 * is cached here, so every call builds a new object.
 */
package modules;

import app.json.CityListDeserializer;
import app.json.PhotoDeserializer;
import app.json.PhotoListDeserializer;
import app.json.PlaceDeserializer;
import app.json.PlaceListDeserializer;
import app.json.WikiListDeserializer;
import app.places.CityResponse;
import app.places.PhotoInfo;
import app.places.PlaceList;
import app.places.RealmPlace;
import app.places.WikiList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The web services' clients. Each base URL is read from a Java system property when a client is
 * built, with the real service's address as default.
 */
public class NetworkModule {

    /**
     * Setting one of these properties, for example to a local test server, changes the base URL
     * only of clients built after it is set.
     */
    public static final String UNSPLASH_URL_PROPERTY = "unsplash.baseUrl";
    public static final String GEONAMES_URL_PROPERTY = "geonames.baseUrl";
    public static final String OPENWEATHERMAP_URL_PROPERTY = "openweathermap.baseUrl";

    /** Geonames writes its dates (sunrise, sunset) in this form. */
    public static final String GEONAMES_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * A URL set through a property must end with a slash, because Retrofit's baseUrl rejects a
     * path without one.
     */
    public String unsplashBaseUrl() {
        return System.getProperty(UNSPLASH_URL_PROPERTY, "https://api.unsplash.com/");
    }

    public String geonamesBaseUrl() {
        return System.getProperty(GEONAMES_URL_PROPERTY, "http://api.geonames.org/");
    }

    public String openWeatherMapBaseUrl() {
        return System.getProperty(OPENWEATHERMAP_URL_PROPERTY, "https://api.openweathermap.org/data/2.5/");
    }

    public OkHttpClient provideHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    public Gson provideGson() {
        // All three Retrofits share this Gson, so Date fields that no custom deserializer handles
        // parse with GEONAMES_DATE_FORMAT for every service. The List<PhotoInfo> adapter is keyed
        // by the full generic type, so a raw List does not match it.
        return new GsonBuilder()
                .registerTypeAdapter(CityResponse.class, new CityListDeserializer())
                .registerTypeAdapter(WikiList.class, new WikiListDeserializer())
                .registerTypeAdapter(PhotoInfo.class, new PhotoDeserializer())
                .registerTypeAdapter(new TypeToken<List<PhotoInfo>>() { }.getType(), new PhotoListDeserializer(false))
                .registerTypeAdapter(PlaceList.class, new PlaceListDeserializer())
                .registerTypeAdapter(RealmPlace.class, new PlaceDeserializer())
                .setDateFormat(GEONAMES_DATE_FORMAT)
                .create();
    }

    /** Unsplash. */
    public Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
        return retrofit(unsplashBaseUrl(), client, gson);
    }

    public Retrofit provideGeonamesRetrofit(OkHttpClient client, Gson gson) {
        return retrofit(geonamesBaseUrl(), client, gson);
    }

    /** OpenWeatherMap. */
    public Retrofit provideWeatherRetrofit(OkHttpClient client, Gson gson) {
        return retrofit(openWeatherMapBaseUrl(), client, gson);
    }

    private static Retrofit retrofit(String baseUrl, OkHttpClient client, Gson gson) {
        // The RxJava2 adapter lets endpoints return Rx types, while Retrofit's built-in Call stays
        // available for the await calls in DetailsPresenter.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}

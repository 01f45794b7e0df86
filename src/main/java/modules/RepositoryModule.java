/*
 * Creates the geonames endpoint from a Retrofit instance, and a city repository over a Realm plus
 * that endpoint, which is the type the repository method takes.
 */
package modules;

import app.repository.CityRepository;

import com.velmebex.domain.network.GeonamesEndpoint;

import io.realm.Realm;

import retrofit2.Retrofit;

public class RepositoryModule {

    public GeonamesEndpoint provideGeonamesEndpoint(Retrofit retrofit) {
        return retrofit.create(GeonamesEndpoint.class);
    }

    public CityRepository provideRepository(Realm realm, GeonamesEndpoint geonamesEndpoint) {
        return new CityRepository(realm, geonamesEndpoint);
    }
}

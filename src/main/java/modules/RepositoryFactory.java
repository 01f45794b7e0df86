/*
 * Static helper that builds the city repository by passing the given Realm and geonames endpoint
 * to the repository module.
 */
package modules;

import app.repository.CityRepository;

import com.velmebex.domain.network.GeonamesEndpoint;

import io.realm.Realm;

public final class RepositoryFactory {

    private RepositoryFactory() {
    }

    public static CityRepository provide(RepositoryModule module, Realm realm, GeonamesEndpoint geonamesEndpoint) {
        return module.provideRepository(realm, geonamesEndpoint);
    }
}

/*
 * Static provider that passes a Retrofit to RepositoryModule.provideGeonamesEndpoint and returns
 * the result.
 */
package modules;

import com.velmebex.domain.network.GeonamesEndpoint;

import retrofit2.Retrofit;

public final class GeonamesEndpointFactory {

    private GeonamesEndpointFactory() {
    }

    public static GeonamesEndpoint provide(RepositoryModule module, Retrofit retrofit) {
        return module.provideGeonamesEndpoint(retrofit);
    }
}

package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.l0_2;

import appcontext.ApplicationFactory;
import appcontext.ApplicationModule;

import builders.ActivityComponentBuilder;
import builders.FragmentComponentBuilder;
import builders.RetainedComponentBuilder;
import builders.ViewModelComponentBuilder;

import com.brisazo.velmebex.WorldClockApp;
import com.brisazo.velmebex.activities.MainActivity;
import com.google.common.collect.f0_2;
import com.google.common.collect.y_2;
import com.velmebex.details.DetailsFragment;
import com.velmebex.details.DetailsFragmentMembersInjector;
import com.velmebex.details.gallery.GalleryActivity;
import com.velmebex.details.gallery.GalleryActivityMembersInjector;
import com.velmebex.domain.network.GeonamesEndpoint;
import com.velmebex.home.FragmentHome;
import com.velmebex.home.HomeViewModel;
import com.velmebex.home.HomeViewModelKeyProvider;
import com.velmebex.insert.InsertFragment;
import com.velmebex.insert.InsertViewModel;
import com.velmebex.insert.InsertViewModelKeyProvider;

import okhttp3.OkHttpClient;

import inject.Provider;

import io.realm.Realm;

import java.util.Map;
import java.util.Set;

import modules.GeonamesEndpointFactory;
import modules.GeonamesRetrofitFactory;
import modules.GsonFactory;
import modules.HttpClientFactory;
import modules.ImageRetrofitFactory;
import modules.NetworkModule;
import modules.RealmFactory;
import modules.RepositoryFactory;
import modules.RepositoryModule;
import modules.RetrofitFactory;
import modules.StorageModule;

import repository.CityRepository;

import retained.RetainedLifecycle;

import retrofit2.Retrofit;

import scope.CachedProvider;
import scope.Checks;

import viewmodel.InternalFactoryCreator;
import viewmodel.ViewModelFactories;

/**
 * Hand-wired dependency graph: app component, activity-retained, activity, fragment and view-model
 * components, each child holding its parents.
 */
public final class DaggerAppComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;
        private RepositoryModule repositoryModule;
        private StorageModule storageModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Checks.checkNotNull(applicationModule);
            return this;
        }

        /**
         * Only applicationModule is required; build fails through Checks.checkSet when it was
         * never supplied, and the other three modules are created with defaults.
         */
        public ApplicationInjectorBase build() {
            Checks.checkSet(this.applicationModule, ApplicationModule.class);
            if (this.repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            if (this.storageModule == null) {
                this.storageModule = new StorageModule();
            }
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new AppComponentImpl(this.applicationModule, this.repositoryModule, this.storageModule, this.networkModule);
        }
    }

    /**
     * App-wide component; every provider here is wrapped in CachedProvider, so each dependency is
     * created at most once per component.
     */
    private static final class AppComponentImpl extends ApplicationInjectorBase {
        private final ApplicationModule applicationModule;
        private Provider<OkHttpClient> okHttpClientProvider;
        private final NetworkModule networkModule;
        private Provider<Realm> realmProvider;
        private Provider<com.google.gson.Gson> gsonProvider;
        private Provider<CityRepository> repositoryProvider;
        private Provider<Retrofit> retrofitProvider;
        private final AppComponentImpl self = this;
        private Provider<GeonamesEndpoint> geonamesEndpointProvider;
        private Provider<Retrofit> geonamesRetrofitProvider;
        private Provider<Retrofit> imageRetrofitProvider;
        private final RepositoryModule repositoryModule;
        private final StorageModule storageModule;

        /**
         * Each provider id must match a branch in SwitchingProvider.get; the order of assignment
         * does not matter because get resolves other providers lazily, only when it is called.
         */
        private void initialize(ApplicationModule applicationModule, RepositoryModule repositoryModule, StorageModule storageModule, NetworkModule networkModule) {
            this.okHttpClientProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 1));
            this.gsonProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 2));
            this.retrofitProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 0));
            this.geonamesRetrofitProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 3));
            this.imageRetrofitProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 4));
            // Ids 5 and 6 are assigned out of order; only the id-to-branch mapping matters, not
            // the order of these lines.
            this.realmProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 6));
            this.geonamesEndpointProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 7));
            this.repositoryProvider = CachedProvider.of(new SwitchingProvider<>(this.self, 5));
        }

        /**
         * Always returns the same empty-looking set from f0_2.J; no Boolean flags are bound here.
         */
        @Override
        public Set<Boolean> provideBooleanSet() {
            return f0_2.J();
        }

        /**
         * Left empty because WorldClockApp has no members to inject in this graph.
         */
        @Override
        public void inject(WorldClockApp worldClockApp) {
        }

        @Override
        public RetainedComponentBuilder c() {
            return new ActivityRetainedCBuilder(this.self);
        }

        /**
         * Modules must be stored before initialize, since the provider branches read them from
         * this component.
         */
        private AppComponentImpl(ApplicationModule applicationModule, RepositoryModule repositoryModule2, StorageModule storageModule2, NetworkModule networkModule2) {
            this.networkModule = networkModule2;
            this.applicationModule = applicationModule;
            this.repositoryModule = repositoryModule2;
            this.storageModule = storageModule2;
            initialize(applicationModule, repositoryModule2, storageModule2, networkModule2);
        }

        /**
         * One class serves every binding, chosen by id; an unknown id throws AssertionError rather
         * than returning null.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, int i) {
                this.appComponent = appComponentImpl;
                this.id = i;
            }

            @Override
            public T get() {
                // Retrofit ids 0, 3 and 4 all share the cached HttpClient (1) and Gson (2)
                // instances.
                int i = this.id;
                if (i == 0) {
                    return (T) RetrofitFactory.provide(this.appComponent.networkModule, (OkHttpClient) this.appComponent.okHttpClientProvider.get(), (com.google.gson.Gson) this.appComponent.gsonProvider.get());
                }
                if (i == 1) {
                    return (T) HttpClientFactory.provide(this.appComponent.networkModule);
                }
                if (i == 2) {
                    return (T) GsonFactory.provide(this.appComponent.networkModule);
                }
                if (i == 3) {
                    return (T) GeonamesRetrofitFactory.provide(this.appComponent.networkModule, (OkHttpClient) this.appComponent.okHttpClientProvider.get(), (com.google.gson.Gson) this.appComponent.gsonProvider.get());
                }
                if (i == 4) {
                    return (T) ImageRetrofitFactory.provide(this.appComponent.networkModule, (OkHttpClient) this.appComponent.okHttpClientProvider.get(), (com.google.gson.Gson) this.appComponent.gsonProvider.get());
                }
                // The repository needs realm (6) and the Geonames endpoint (7), which in turn
                // needs the Geonames Retrofit (3).
                if (i == 5) {
                    return (T) RepositoryFactory.provide(this.appComponent.repositoryModule, (Realm) this.appComponent.realmProvider.get(), (GeonamesEndpoint) this.appComponent.geonamesEndpointProvider.get());
                }
                if (i == 6) {
                    return (T) RealmFactory.provide(this.appComponent.storageModule);
                }
                if (i == 7) {
                    return (T) GeonamesEndpointFactory.provide(this.appComponent.repositoryModule, (Retrofit) this.appComponent.geonamesRetrofitProvider.get());
                }
                throw new AssertionError(this.id);
            }
        }
    }

    private static final class ActivityRetainedCBuilder implements RetainedComponentBuilder {
        private final AppComponentImpl appComponent;

        private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponent = appComponentImpl;
        }

        @Override
        public FragmentInjectorBase build() {
            return new ActivityRetainedCImpl(this.appComponent);
        }
    }

    /**
     * Component that outlives activity recreation; its lifecycle is cached so a() returns the same
     * object on every call.
     */
    private static final class ActivityRetainedCImpl extends FragmentInjectorBase {
        private final AppComponentImpl appComponent;
        private Provider lifecycleProvider;
        private final ActivityRetainedCImpl self = this;

        private void initialize() {
            this.lifecycleProvider = CachedProvider.of(new SwitchingProvider<>(this.appComponent, this.self, 0));
        }

        @Override
        public RetainedLifecycle a() {
            return (RetainedLifecycle) this.lifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder b() {
            return new ActivityCBuilder(this.appComponent, this.self);
        }

        private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
            this.appComponent = appComponentImpl;
            initialize();
        }

        /**
         * Only id 0 exists; it ignores the component arguments it is given.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, int i) {
                this.id = i;
            }

            @Override
            public T get() {
                int i = this.id;
                if (i == 0) {
                    return (T) dagger.hilt.android.internal.managers.c_2.a();
                }
                throw new AssertionError(this.id);
            }
        }
    }

    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private Activity activity;

        private ActivityCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity2) {
            this.activity = Checks.checkNotNull(activity2);
            return this;
        }

        @Override
        public ActivityInjectorBase build() {
            Checks.checkSet(this.activity, Activity.class);
            return new ActivityCImpl(this.appComponent, this.activityRetainedComponent, this.activity);
        }
    }

    /**
     * Per-activity component; only GalleryActivity receives injected members, MainActivity's
     * inject is empty.
     */
    private static final class ActivityCImpl extends ActivityInjectorBase {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private final ActivityCImpl self = this;

        @Override
        public void inject(MainActivity mainActivity) {
        }

        @Override
        public void inject(GalleryActivity activity) {
            injectGalleryActivity(activity);
        }

        @Override
        public FragmentComponentBuilder d() {
            return new FragmentCBuilder(this.appComponent, this.activityRetainedComponent, this.self);
        }

        /**
         * Keys of the view models this graph can create; they must stay in step with the keys in
         * ViewModelCImpl.viewModelProviderMap.
         */
        public Set<String> provideStringSet() {
            return f0_2.M(HomeViewModelKeyProvider.getViewModelKey(), InsertViewModelKeyProvider.getViewModelKey());
        }

        /**
         * GalleryActivity gets the Retrofit from provider id 0, not the Geonames or image one.
         */
        private GalleryActivity injectGalleryActivity(GalleryActivity instance) {
            GalleryActivityMembersInjector.injectRetrofit(instance, (Retrofit) this.appComponent.retrofitProvider.get());
            return instance;
        }

        /**
         * The activity argument is validated by the builder but is not kept here.
         */
        private ActivityCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
        }

        /**
         * A new factory and ViewModelCBuilder are made on each call; only the app-level providers
         * underneath are shared.
         */
        @Override
        public ViewModelFactories.InternalFactory viewModelFactory() {
            return InternalFactoryCreator.create(ApplicationFactory.provideApplication(this.appComponent.applicationModule), provideStringSet(), new ViewModelCBuilder(this.appComponent, this.activityRetainedComponent));
        }
    }

    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private final ActivityCImpl activityComponent;
        private Fragment fragment;

        private FragmentCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
            this.activityComponent = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment2) {
            this.fragment = Checks.checkNotNull(fragment2);
            return this;
        }

        @Override
        public MultiFragmentInjectorBase build() {
            Checks.checkSet(this.fragment, Fragment.class);
            return new FragmentCImpl(this.appComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
        }
    }

    /**
     * Per-fragment component; only DetailsFragment receives members, the other inject methods are
     * empty.
     */
    private static final class FragmentCImpl extends MultiFragmentInjectorBase {
        private final ActivityCImpl activityComponent;
        private final AppComponentImpl appComponent;

        @Override
        public void inject(InsertFragment insertFragment) {
        }

        @Override
        public void inject(FragmentHome fragmentHome) {
        }

        @Override
        public void inject(DetailsFragment detailsFragment) {
            injectDetailsFragment(detailsFragment);
        }

        /**
         * Fragments reuse their activity's factory, so both see the same view-model keys.
         */
        @Override
        public ViewModelFactories.InternalFactory viewModelFactory() {
            return this.activityComponent.viewModelFactory();
        }

        /**
         * Each of the three Retrofit slots receives a different instance: Geonames (3), image (4)
         * and provider 0.
         */
        private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
            DetailsFragmentMembersInjector.injectPrimaryRetrofit(instance, (Retrofit) this.appComponent.geonamesRetrofitProvider.get());
            DetailsFragmentMembersInjector.injectTertiaryRetrofit(instance, (Retrofit) this.appComponent.imageRetrofitProvider.get());
            DetailsFragmentMembersInjector.injectSecondaryRetrofit(instance, (Retrofit) this.appComponent.retrofitProvider.get());
            DetailsFragmentMembersInjector.injectRepository(instance, (CityRepository) this.appComponent.repositoryProvider.get());
            return instance;
        }

        private FragmentCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
            this.appComponent = appComponentImpl;
            this.activityComponent = activityCImpl;
        }
    }

    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private e0_2 storeOwner;

        private ViewModelCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder storeOwner(e0_2 handle) {
            this.storeOwner = Checks.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelInjectorBase build() {
            Checks.checkSet(this.storeOwner, e0_2.class);
            return new ViewModelCImpl(this.appComponent, this.activityRetainedComponent, this.storeOwner);
        }
    }

    /**
     * View-model providers are not cached, so each get builds a new view model; the shared part is
     * the cached repository.
     */
    private static final class ViewModelCImpl extends ViewModelInjectorBase {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private Provider<HomeViewModel> homeViewModelProvider;
        private Provider<InsertViewModel> insertViewModelProvider;
        private final ViewModelCImpl self = this;

        /**
         * The map keys are class names and must match the strings from the key providers used in
         * provideStringSet.
         */
        @Override
        public Map<String, Provider<l0_2>> viewModelProviderMap() {
            return y_2.u("com.velmebex.home.HomeViewModel", this.homeViewModelProvider, "com.velmebex.insert.InsertViewModel", this.insertViewModelProvider);
        }

        private void initialize(e0_2 storeOwner) {
            this.homeViewModelProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 0);
            this.insertViewModelProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 1);
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int i) {
                this.appComponent = appComponentImpl;
                this.id = i;
            }

            @Override
            public T get() {
                int i = this.id;
                if (i == 0) {
                    return (T) new HomeViewModel((CityRepository) this.appComponent.repositoryProvider.get());
                }
                if (i == 1) {
                    return (T) new InsertViewModel((CityRepository) this.appComponent.repositoryProvider.get());
                }
                throw new AssertionError(this.id);
            }
        }

        private ViewModelCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, e0_2 handle) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
            initialize(handle);
        }
    }
}

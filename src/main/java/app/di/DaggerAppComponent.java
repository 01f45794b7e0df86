/*
 * Builds and wires the app's dependency graph as nested components: an application component
 * holding singletons, then activity-retained, activity, fragment and view-model components, each
 * made by its own builder from its parent components. Application-wide objects (OkHttp client,
 * Gson, three Retrofit bindings, Realm, Geonames endpoint and city repository) are created lazily
 * through SwitchingProvider ids and cached by DoubleCheck. Every lower component reads those
 * instances from AppComponentImpl fields. The call order is
 * builder().applicationModule(...).build(), then retainedComponentBuilder().build(), then
 * activityComponentBuilder().activity(a).build(), and from there the fragment or view-model
 * builders.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import com.brisazo.velmebex.WorldClockApp;
import com.brisazo.velmebex.activities.MainActivity;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableMap;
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

import javax.inject.Provider;

import io.realm.Realm;

import java.util.Map;
import java.util.Set;

import modules.GeonamesEndpointFactory;
import modules.GeonamesRetrofitFactory;
import modules.GsonFactory;
import modules.HttpClientFactory;
import modules.WeatherRetrofitFactory;
import modules.NetworkModule;
import modules.RealmFactory;
import modules.RepositoryFactory;
import modules.RepositoryModule;
import modules.RetrofitFactory;
import modules.StorageModule;

import app.repository.CityRepository;

import dagger.hilt.android.ActivityRetainedLifecycle;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Only builder() is public here, so every graph starts from a Builder.
 */
public final class DaggerAppComponent {

    /**
     * Returns a fresh Builder on each call, so separate calls yield independent graphs, each with
     * its own singletons.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Must be set through applicationModule before build; the other three modules have no
         * setters and always fall back to defaults.
         */
        private ApplicationContextModule applicationModule;
        private RepositoryModule repositoryModule;
        private StorageModule storageModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        /**
         * Rejects null at once, so a missing module surfaces here rather than at first use;
         * calling it twice keeps the last module.
         */
        public Builder applicationModule(ApplicationContextModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * Only applicationModule is required; build fails through Preconditions.checkBuilderRequirement when it was
         * never supplied, and the other three modules are created with defaults.
         */
        public ApplicationInjectorBase build() {
            Preconditions.checkBuilderRequirement(this.applicationModule, ApplicationContextModule.class);
            // Defaults are created on the first build; because the fields stay set, a second build
            // on the same Builder reuses these module objects but still creates a new
            // AppComponentImpl.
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
     * App-wide component; every provider here is wrapped in DoubleCheck, so each dependency is
     * created at most once per component.
     */
    private static final class AppComponentImpl extends ApplicationInjectorBase {
        /**
         * Kept so activity components can turn it into the Application passed to the view-model
         * factories.
         */
        private final ApplicationContextModule applicationModule;
        /**
         * The provider fields are filled by initialize and are null only until the constructor
         * returns.
         */
        private Provider<OkHttpClient> okHttpClientProvider;
        private final NetworkModule networkModule;
        private Provider<Realm> realmProvider;
        private Provider<com.google.gson.Gson> gsonProvider;
        private Provider<CityRepository> repositoryProvider;
        private Provider<Retrofit> unsplashRetrofitProvider;
        /**
         * Reference handed to every SwitchingProvider; it is this same instance.
         */
        private final AppComponentImpl self = this;
        private Provider<GeonamesEndpoint> geonamesEndpointProvider;
        private Provider<Retrofit> geonamesRetrofitProvider;
        private Provider<Retrofit> weatherRetrofitProvider;
        private final RepositoryModule repositoryModule;
        private final StorageModule storageModule;

        /**
         * Assignment order here does not matter, because SwitchingProvider reads sibling provider
         * fields only inside get, after all eight are set. Trace: the first
         * repositoryProvider.get() runs id 5, which asks realmProvider (id 6) and
         * geonamesEndpointProvider (id 7); id 7 asks geonamesRetrofitProvider (id 3), which asks
         * okHttpClientProvider (1) and gsonProvider (2). Five other singletons therefore exist
         * before the repository does.
         */
        private void initialize(ApplicationContextModule applicationModule, RepositoryModule repositoryModule, StorageModule storageModule, NetworkModule networkModule) {
            // Each field must receive the id whose factory returns that field's type, because the
            // cast in get is unchecked; pairing id 6 with a Retrofit field would compile but fail
            // with ClassCastException where the value is used.
            this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 1));
            this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 2));
            this.unsplashRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 0));
            this.geonamesRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 3));
            this.weatherRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 4));
            this.realmProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 6));
            this.geonamesEndpointProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 7));
            this.repositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 5));
        }

        /**
         * Always returns the same empty-looking set from ImmutableSet.of; no Boolean flags are bound here.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * WorldClockApp receives no members from this graph, so the call does nothing; HiltAppBase
         * reaches it through Injector.
         */
        @Override
        public void inject(WorldClockApp worldClockApp) {
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call yields a new builder bound to this component, and each of its builds makes
            // a separate retained component with its own lifecycle.
            return new ActivityRetainedCBuilder(this.self);
        }

        private AppComponentImpl(ApplicationContextModule applicationModule, RepositoryModule repositoryModule, StorageModule storageModule, NetworkModule networkModule) {
            // Modules are stored before initialize runs; initialize only sets up providers and
            // builds no dependency.
            this.networkModule = networkModule;
            this.applicationModule = applicationModule;
            this.repositoryModule = repositoryModule;
            this.storageModule = storageModule;
            initialize(applicationModule, repositoryModule, storageModule, networkModule);
        }

        /**
         * One provider class serves all eight application bindings, choosing the factory by id
         * inside get.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponent = appComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Id 0 backs unsplashRetrofitProvider and uses RetrofitFactory with the shared
                // client and Gson from their cached providers.
                if (id == 0) {
                    return (T) RetrofitFactory.provide(this.appComponent.networkModule, this.appComponent.okHttpClientProvider.get(), this.appComponent.gsonProvider.get());
                }
                if (id == 1) {
                    // Ids 1 and 2 need only the network module and no other provider, so every
                    // chain of get calls ends at them.
                    return (T) HttpClientFactory.provide(this.appComponent.networkModule);
                }
                if (id == 2) {
                    return (T) GsonFactory.provide(this.appComponent.networkModule);
                }
                if (id == 3) {
                    // Ids 3 and 4 have the same shape as id 0 and differ only in the factory; they
                    // reuse the same cached client and Gson.
                    return (T) GeonamesRetrofitFactory.provide(this.appComponent.networkModule, this.appComponent.okHttpClientProvider.get(), this.appComponent.gsonProvider.get());
                }
                if (id == 4) {
                    return (T) WeatherRetrofitFactory.provide(this.appComponent.networkModule, this.appComponent.okHttpClientProvider.get(), this.appComponent.gsonProvider.get());
                }
                if (id == 5) {
                    // The repository depends on Realm and the Geonames endpoint, so both are
                    // created first if they are not yet cached.
                    return (T) RepositoryFactory.provide(this.appComponent.repositoryModule, this.appComponent.realmProvider.get(), this.appComponent.geonamesEndpointProvider.get());
                }
                if (id == 6) {
                    return (T) RealmFactory.provide(this.appComponent.storageModule);
                }
                if (id == 7) {
                    // The endpoint is built by the repository module from the Geonames Retrofit of
                    // id 3, not the one from id 0.
                    return (T) GeonamesEndpointFactory.provide(this.appComponent.repositoryModule, this.appComponent.geonamesRetrofitProvider.get());
                }
                // Reached only for ids outside 0 to 7; the id becomes the error message.
                throw new AssertionError(this.id);
            }
        }
    }

    /**
     * Holds only the application component, which is all the retained component needs.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private final AppComponentImpl appComponent;

        private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
            this.appComponent = appComponentImpl;
        }

        @Override
        public FragmentInjectorBase build() {
            // Makes a new retained component on every build; nothing is cached in the builder.
            return new ActivityRetainedCImpl(this.appComponent);
        }
    }

    /**
     * Component that outlives activity recreation; its lifecycle is cached so getActivityRetainedLifecycle() returns the same
     * object on every call.
     */
    private static final class ActivityRetainedCImpl extends FragmentInjectorBase {
        private final AppComponentImpl appComponent;
        /**
         * Raw Provider whose value is cast back in getActivityRetainedLifecycle.
         */
        private Provider lifecycleProvider;
        private final ActivityRetainedCImpl self = this;

        private void initialize() {
            // The lifecycle object is created on first request, not when the component is built.
            this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(this.appComponent, this.self, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) this.lifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Every activity component built from here shares this retained component and
            // therefore its lifecycle.
            return new ActivityCBuilder(this.appComponent, this.self);
        }

        private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
            this.appComponent = appComponentImpl;
            initialize();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.id = id;
            }

            @Override
            public T get() {
                if (id == 0) {
                    // Id 0 is the only binding; the factory makes a fresh lifecycle object, which
                    // DoubleCheck then keeps for this component.
                    return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                }
                throw new AssertionError(this.id);
            }
        }
    }

    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        /**
         * Null until activity(...) is called; build refuses to proceed while it is unset.
         */
        private Activity activity;

        private ActivityCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityInjectorBase build() {
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            // Makes a new activity component on each build, sharing the app and retained
            // components given to this builder.
            return new ActivityCImpl(this.appComponent, this.activityRetainedComponent, this.activity);
        }
    }

    /**
     * Activity-level component that injects activities and hands out fragment builders and the
     * view-model factory, all tied to one retained component.
     */
    private static final class ActivityCImpl extends ActivityInjectorBase {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private final ActivityCImpl self = this;

        /**
         * MainActivity receives no members here, so injecting it does nothing.
         */
        @Override
        public void inject(MainActivity mainActivity) {
        }

        @Override
        public void inject(GalleryActivity activity) {
            injectGalleryActivity(activity);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Each fragment builder gets this activity component, so fragment injection can reach
            // the activity's view-model factory.
            return new FragmentCBuilder(this.appComponent, this.activityRetainedComponent, this.self);
        }

        /**
         * Keys of the view models this graph can create; they must stay in step with the keys in
         * ViewModelCImpl.getHiltViewModelMap.
         */
        public Set<String> getViewModelKeys() {
            return ImmutableSet.of(HomeViewModelKeyProvider.getViewModelKey(), InsertViewModelKeyProvider.getViewModelKey());
        }

        /**
         * GalleryActivity gets the Unsplash Retrofit (provider id 0), not the Geonames or weather one.
         */
        private GalleryActivity injectGalleryActivity(GalleryActivity instance) {
            // The Retrofit comes from the app-wide cached provider, so every GalleryActivity gets
            // the same object.
            GalleryActivityMembersInjector.injectRetrofit(instance, this.appComponent.unsplashRetrofitProvider.get());
            return instance;
        }

        private ActivityCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Creates a new InternalFactoryFactory on each call from the Application, the two
            // view-model keys and a fresh ViewModelCBuilder. That builder carries this activity's
            // retained component, so view models are built in that scope.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.appComponent.applicationModule), getViewModelKeys(), new ViewModelCBuilder(this.appComponent, this.activityRetainedComponent));
        }
    }

    /**
     * Builder for one fragment component; the fragment must be set before build.
     */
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
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public MultiFragmentInjectorBase build() {
            // Fails when fragment(...) was never called; a null fragment has already been refused
            // in fragment(...).
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentCImpl(this.appComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
        }
    }

    /**
     * Fragment component that injects the three fragment types and shares the activity's
     * view-model factory.
     */
    private static final class FragmentCImpl extends MultiFragmentInjectorBase {
        private final ActivityCImpl activityComponent;
        private final AppComponentImpl appComponent;

        /**
         * InsertFragment and FragmentHome receive no members from this graph, so their inject
         * calls do nothing.
         */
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

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the activity, so fragment view models use the same keys, application
            // and retained component as the activity's.
            return this.activityComponent.getHiltInternalFactoryFactory();
        }

        /**
         * Each of the three Retrofit slots receives a different instance: Geonames (3), weather (4)
         * and provider 0.
         */
        private DetailsFragment injectDetailsFragment(DetailsFragment instance) {
            // Each get returns the cached instance from AppComponentImpl, so injecting many
            // fragments creates no new Retrofit objects after the first.
            DetailsFragmentMembersInjector.injectRetrofit(instance, this.appComponent.geonamesRetrofitProvider.get());
            DetailsFragmentMembersInjector.injectWeatherRetrofit(instance, this.appComponent.weatherRetrofitProvider.get());
            DetailsFragmentMembersInjector.injectUnsplashRetrofit(instance, this.appComponent.unsplashRetrofitProvider.get());
            // This is the app-wide repository singleton, the same one handed to HomeViewModel and
            // InsertViewModel.
            DetailsFragmentMembersInjector.injectRepository(instance, this.appComponent.repositoryProvider.get());
            return instance;
        }

        private FragmentCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
            this.appComponent = appComponentImpl;
            this.activityComponent = activityCImpl;
        }
    }

    /**
     * Collects the SavedStateHandle for one view-model component; build requires it.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        private SavedStateHandle savedStateHandle;

        private ViewModelCBuilder(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelInjectorBase build() {
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            // Makes a new ViewModelCImpl per build, holding the app and retained components this
            // builder came from.
            return new ViewModelCImpl(this.appComponent, this.activityRetainedComponent, this.savedStateHandle);
        }
    }

    /**
     * View-model component that maps class names to providers which construct each view model.
     */
    private static final class ViewModelCImpl extends ViewModelInjectorBase {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedComponent;
        /**
         * These providers are not wrapped in DoubleCheck, so each get constructs a new view model.
         */
        private Provider<HomeViewModel> homeViewModelProvider;
        private Provider<InsertViewModel> insertViewModelProvider;
        private final ViewModelCImpl self = this;

        /**
         * The map keys are class names and must match the strings from the key providers used in
         * getViewModelKeys.
         */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // The raw Provider casts are needed because the map's value type is
            // Provider<ViewModel> while the fields carry the concrete view-model types.
            return ImmutableMap.of("com.velmebex.home.HomeViewModel", (Provider) this.homeViewModelProvider, "com.velmebex.insert.InsertViewModel", (Provider) this.insertViewModelProvider);
        }

        private void initialize(SavedStateHandle savedStateHandle) {
            // Ids 0 and 1 must stay paired with the Home and Insert fields, because get casts
            // without checking.
            this.homeViewModelProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 0);
            this.insertViewModelProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponent, this.self, 1);
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
                this.appComponent = appComponentImpl;
                this.id = id;
            }

            @Override
            public T get() {
                if (id == 0) {
                    // Both view models take the app-wide repository, so they share one
                    // CityRepository instance; only the view-model object itself is new.
                    return (T) new HomeViewModel(this.appComponent.repositoryProvider.get());
                }
                if (id == 1) {
                    return (T) new InsertViewModel(this.appComponent.repositoryProvider.get());
                }
                throw new AssertionError(this.id);
            }
        }

        private ViewModelCImpl(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle handle) {
            this.appComponent = appComponentImpl;
            this.activityRetainedComponent = activityRetainedCImpl;
            initialize(handle);
        }
    }
}

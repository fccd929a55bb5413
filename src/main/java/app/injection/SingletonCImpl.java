/*
 * Application-wide component that owns the providers for the device info source, ServiceFactory,
 * banking API, CacheManager, navigator, NydigServiceFactory and NydigAPI. Each provider is a
 * SwitchingProvider id wrapped by Scoped.memoize, and each is exposed through the getters and to
 * the activity, retained and service components built from here. Providers reach one another only
 * through this instance's fields, read when get() runs. So the assignment order in initialize()
 * does not matter, as long as no get() runs before initialize() returns. Each call to a
 * child-component builder method creates a new builder that holds this instance.
 */
package app.injection;

import app.network.BankingApiService;
import app.network.ServiceFactory;
import app.command.CacheManager;
import app.flow.nav.FlowNavigator;
import app.navigation.AppNavigator;
import app.modules.ApplicationModule;
import app.provision.InstanceProvider;
import app.scoping.Scoped;
import deviceapi.DeviceInfoSource;
import app.bridge.util.SecurityHelper;
import app.json.JsonDecodeUtils;
import app.device.DeviceInfoSourceImpl;
import com.banking.nydig.network.NydigNetworkModule_ProvideNydigAPIFactory;
import com.banking.nydig.network.NydigNetworkModule_ProvideServiceFactoryFactory;
import com.banking.nydig.network.net.NydigAPI;
import com.banking.nydig.network.net.NydigServiceFactory;

import java.util.Collections;
import java.util.Set;

public final class SingletonCImpl extends SingletonComponentBase {
    public final ApplicationModule applicationModule;
    /**
     * This self-reference is what each SwitchingProvider and child builder receives.
     */
    public final SingletonCImpl singletonComponent = this;
    public InstanceProvider<DeviceInfoSource> requestHeaderProvider;
    public InstanceProvider<ServiceFactory> serviceFactoryProvider;
    public InstanceProvider<BankingApiService> apiProvider;
    public InstanceProvider<CacheManager> sessionStoreProvider;
    /**
     * Supplies the FlowNavigator that the activity, fragment and service injectors assign to
     * dataCache and to most of their extra members.
     */
    public InstanceProvider<FlowNavigator> storageProvider;
    public InstanceProvider<NydigServiceFactory> nydigServiceFactoryProvider;
    public InstanceProvider<NydigAPI> nydigApiProvider;

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder(singletonComponent);
    }

    @Override
    public Set<Boolean> getEmptyFlags() {
        return Collections.emptySet();
    }

    @Override
    public FlowNavigator getStorage() {
        return storageProvider.get();
    }

    @Override
    public CacheManager getSessionStore() {
        return sessionStoreProvider.get();
    }

    @Override
    public BankingApiService getApi() {
        return apiProvider.get();
    }

    @Override
    public NydigAPI getNydigAPI() {
        return nydigApiProvider.get();
    }

    /**
     * initialize() runs inside the constructor, so every provider field is set before the instance
     * can be handed out.
     */
    public SingletonCImpl(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
        initialize();

    }

    private void initialize() {
        // The ids don't follow field order: 0 is the banking API, 1 ServiceFactory, 2 device info,
        // 3 CacheManager, 4 navigator, 5 NydigAPI, 6 NydigServiceFactory. A mismatched id wires a
        // field to another binding, and its unchecked cast then fails only where the value is
        // used.
        this.requestHeaderProvider = Scoped.memoize(new SwitchingProvider<DeviceInfoSource>(singletonComponent, 2));
        this.serviceFactoryProvider = Scoped.memoize(new SwitchingProvider<ServiceFactory>(singletonComponent, 1));
        this.apiProvider = Scoped.memoize(new SwitchingProvider<BankingApiService>(singletonComponent, 0));
        this.sessionStoreProvider = Scoped.memoize(new SwitchingProvider<CacheManager>(singletonComponent, 3));
        this.storageProvider = Scoped.memoize(new SwitchingProvider<FlowNavigator>(singletonComponent, 4));
        this.nydigServiceFactoryProvider = Scoped.memoize(new SwitchingProvider<NydigServiceFactory>(singletonComponent, 6));
        this.nydigApiProvider = Scoped.memoize(new SwitchingProvider<NydigAPI>(singletonComponent, 5));
    }

    @Override
    public ApplicationHolder retainedComponentBuilder() {
        return new ApplicationHolder(singletonComponent);
    }

    @Override
    public void injectApplication() {
    }

    // Builds the binding selected by providerId.
    public static final class SwitchingProvider<T> implements InstanceProvider<T> {
        public final SingletonCImpl singletonComponent;
        /**
         * Valid values are 0 through 6; any other makes get() throw AssertionError carrying the
         * id.
         */
        public final int providerId;

        public SwitchingProvider(SingletonCImpl singletonComponent, int providerId) {
            this.singletonComponent = singletonComponent;
            this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // For example, apiProvider.get() reaches case 0, which asks serviceFactoryProvider
            // (case 1). Case 1 asks requestHeaderProvider (case 2) for a new DeviceInfoSourceImpl
            // and pairs it with JsonDecodeUtils.create() in a new ServiceFactory. Case 0 then
            // calls createAPI() on that ServiceFactory.
            switch (providerId) {
                case 0: {
                    ServiceFactory serviceFactory = singletonComponent.serviceFactoryProvider.get();
                    BankingApiService api = serviceFactory.createAPI();
                    // Only cases 0 and 3 pass their result through requireNonNullProvision. Cases
                    // 1, 2 and 4 return values straight from constructors, which cannot be null.
                    SecurityHelper.requireNonNullProvision(api);
                    return (T) api;
                }

                case 1: {
                    return (T) new ServiceFactory(singletonComponent.requestHeaderProvider.get(), JsonDecodeUtils.create());
                }

                case 2: {
                    return (T) new DeviceInfoSourceImpl();
                }

                case 3: {
                    // Returns the existing CacheManager.INSTANCE object rather than constructing
                    // one.
                    CacheManager cacheManager = CacheManager.INSTANCE;
                    SecurityHelper.requireNonNullProvision(cacheManager);
                    return (T) cacheManager;
                }

                case 4: {
                    // A new AppNavigator for each SwitchingProvider.get() call; how often that
                    // call happens depends on the Scoped.memoize wrapper.
                    return (T) new AppNavigator();
                }

                case 5: {
                    // Case 5 depends on case 6, which reads requestHeaderProvider, so the banking
                    // and Nydig service factories take their request header from the same
                    // provider.
                    return (T) NydigNetworkModule_ProvideNydigAPIFactory.provideNydigAPI(singletonComponent.nydigServiceFactoryProvider.get());
                }

                case 6: {
                    return (T) NydigNetworkModule_ProvideServiceFactoryFactory.provideServiceFactory(singletonComponent.requestHeaderProvider.get());
                }

                default: {
                    // Reached only for ids outside 0 to 6, such as a SwitchingProvider built with
                    // id 7.
                    throw new AssertionError(providerId);
                }
            }
        }
    }
}

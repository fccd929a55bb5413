package app.injection;

/**
 * Carries the singleton component. SingletonCImpl.serviceComponentBuilder() returns a new builder on every call.
 */
public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    public final SingletonCImpl singletonComponent;
    public ServiceComponentBuilder(SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    /** The service the component is built for. */
    public android.app.Service service;

    @Override
    public ServiceComponentBuilder service(android.app.Service service) {
        this.service = service;
        return this;
    }

    @Override
    public dagger.hilt.android.components.ServiceComponent build() {
        return new ServiceInjector(singletonComponent);
    }
}

package app.injection;

/**
 * Carries the singleton component. SingletonCImpl.a() returns a new builder on every call.
 */
public final class ServiceComponentBuilder {
    public final SingletonCImpl singletonComponent;
    public ServiceComponentBuilder(SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}

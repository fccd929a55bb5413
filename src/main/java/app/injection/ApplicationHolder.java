package app.injection;

/**
 * Carries the singleton component. SingletonCImpl.g() returns a new holder on every call.
 */
public final class ApplicationHolder {
    public final SingletonCImpl singletonComponent;
    public ApplicationHolder(SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}

package app.modules;

/** The application-wide Dagger module; its bindings are built in the singleton component. */
public final class ApplicationModule {
}

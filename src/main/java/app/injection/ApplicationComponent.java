package app.injection;

/**
 * Application-level component interface.
 */
public interface ApplicationComponent {
    /**
     * Called once from InjectableApplication.onCreate; SingletonCImpl implements it as an empty
     * method.
     */
    void injectApplication();
}

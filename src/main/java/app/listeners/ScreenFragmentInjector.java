package app.listeners;

/** Hilt entry point of the fragment component. */
public interface ScreenFragmentInjector {
    void inject(SsoBrowserFragment fragment);
}

package app.listeners;

/** Hilt entry point of the fragment component. */
public interface ScreenFragmentInjector extends FragmentInjector {
    void inject(SsoBrowserFragment fragment);
}

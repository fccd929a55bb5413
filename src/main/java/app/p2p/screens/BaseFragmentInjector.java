package app.p2p.screens;

/** Hilt entry point of the fragment component. */
public interface BaseFragmentInjector {
    void inject(BaseFragment fragment);
}

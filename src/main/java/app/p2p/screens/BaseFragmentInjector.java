package app.p2p.screens;

/** Hilt entry point of the fragment component. */
public interface BaseFragmentInjector extends FragmentInjector {
    void inject(BaseFragment fragment);
}

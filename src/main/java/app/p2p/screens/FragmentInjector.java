/*
 * Contract of the generated fragment component, used by InjectableFragment to inject itself.
 */
package app.p2p.screens;

public interface FragmentInjector {
    void inject(BaseFragment baseFragment);
}

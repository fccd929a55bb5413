/*
 * Hook that a generated component implements so HiltFragmentBase can inject an SsoBrowserFragment.
 */
package app.listeners;

public interface FragmentInjector {
	void inject(SsoBrowserFragment fragment);
}

package viewmodel;

/** Entry point of a fragment component to its view model factory inputs. */
public interface FragmentFactoryEntryPoint {
    FactoryConfig getFactoryConfig();
}

package viewmodel;

/** Entry point of an activity component to its view model factory inputs. */
public interface ActivityFactoryEntryPoint {
    FactoryConfig getFactoryConfig();
}

package app.viewmodel;

import viewmodel.ActivityFactoryEntryPoint;
import viewmodel.FactoryConfig;

/** Entry point of the activity component: its view model factory inputs. */
public interface ActivityFactorySource extends ActivityFactoryEntryPoint {
    ViewModelFactoryInputs createViewModelFactory();

    @Override
    default FactoryConfig getFactoryConfig() { return createViewModelFactory(); }
}

package app.viewmodel;

import viewmodel.FactoryConfig;
import viewmodel.FragmentFactoryEntryPoint;

/** Entry point of the fragment component: its view model factory inputs. */
public interface FragmentFactorySource extends FragmentFactoryEntryPoint {
    ViewModelFactoryInputs createViewModelFactory();

    @Override
    default FactoryConfig getFactoryConfig() { return createViewModelFactory(); }
}

package app.viewmodel;

import java.util.Set;

import app.builders.ViewModelScopeBuilder;
import viewmodel.FactoryConfig;

/** The view model factory inputs a component provides. */
public class ViewModelFactoryInputs extends FactoryConfig {
    public ViewModelFactoryInputs(Set<String> keys, ViewModelScopeBuilder componentBuilder) {
        super(keys, componentBuilder);
    }
}

package viewmodel;

import java.util.Set;

import app.builders.ViewModelScopeBuilder;

/** What a Hilt view model factory needs: the injectable view model class names and the component builder. */
public class FactoryConfig {
    public final Set<String> keys;
    public final ViewModelScopeBuilder componentBuilder;

    public FactoryConfig(Set<String> keys, ViewModelScopeBuilder componentBuilder) {
        this.keys = keys;
        this.componentBuilder = componentBuilder;
    }
}

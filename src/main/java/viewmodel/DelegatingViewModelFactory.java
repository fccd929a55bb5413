/*
 * A ViewModel factory that builds classes listed in keys from a freshly built view model
 * component's provider map and passes every other class to the delegate. Matching is by fully
 * qualified class name, both in keys and in the provider map.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import app.builders.ViewModelScopeBuilder;
import app.provision.InstanceProvider;

/**
 * Creates Hilt view models (those named in keys) from the view model component and hands every
 * other class to the default factory.
 */
public final class DelegatingViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> keys;
    private final ViewModelProvider.Factory delegate;
    private final ViewModelScopeBuilder componentBuilder;

    public DelegatingViewModelFactory(Set<String> keys, ViewModelProvider.Factory delegate, ViewModelScopeBuilder componentBuilder) {
        this.keys = keys;
        this.delegate = delegate;
        this.componentBuilder = componentBuilder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Keys hold fully qualified names, as given by getName, so a class listed under another
        // form of its name falls through to the delegate.
        if (keys.contains(modelClass.getName())) {
            // A new component is built on every create call for a listed class.
            InstanceProvider<ViewModel> provider = componentBuilder.build().viewModelProviders().get(modelClass.getName());
            // A class that is listed in keys but has no provider fails here rather than going to
            // the delegate.
            if (provider == null) throw new IllegalStateException("Expected the @HiltViewModel-annotated class '" + modelClass.getName() + "' to be available in the multi-binding");
            // The cast checks at runtime that the provided instance is of the requested class.
            return modelClass.cast(provider.get());
        }
        return delegate.create(modelClass);
    }
}

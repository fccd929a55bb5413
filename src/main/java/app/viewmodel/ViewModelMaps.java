package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import app.provision.InstanceProvider;

/** The view model providers of a view model component, keyed by view model class name. */
public final class ViewModelMaps {
    private ViewModelMaps() {
    }

    /** A view model component's providers. */
    public interface Source {
        Map<String, InstanceProvider<ViewModel>> viewModelProviders();
    }
}

package app.component;

import dagger.hilt.internal.GeneratedComponentManager;

/** Owner of the app's generated dependency component (the Application). */
public interface ComponentOwner extends GeneratedComponentManager<Object> {
}

package components;

import dagger.hilt.internal.GeneratedComponentManager;

/** Holds a Hilt component (activities and fragments that inject themselves). */
public interface GeneratedComponentHolder extends GeneratedComponentManager<Object> {
}

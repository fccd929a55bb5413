package app.retained;

import app.lifecycle.RetainedState;

/** Entry point of the activity-retained component to its lifecycle. */
public interface RetainedComponent {
    RetainedState retainedState();
}

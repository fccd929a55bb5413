package events;

import names.AppEvent;

/** Receives app events. */
public interface EventHandler {
    void onEvent(AppEvent event);
}

package app.session;

import app.command.CacheManager;

/** Entry point of the singleton component to the session's cache. */
public interface SessionProvider {
    CacheManager getSessionStore();
}

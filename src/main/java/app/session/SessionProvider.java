package app.session;

import app.command.CacheManager;
import di.VaultStore;

/** Entry point of the singleton component to the session's cache. */
public interface SessionProvider extends VaultStore {
    CacheManager getSessionStore();

    @Override
    default CacheManager cacheManager() {
        return getSessionStore();
    }
}

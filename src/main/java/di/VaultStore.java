package di;

import app.command.CacheManager;

/**
 * Entry point giving network commands the process-wide response cache.
 */
public interface VaultStore {
    CacheManager cacheManager();
}

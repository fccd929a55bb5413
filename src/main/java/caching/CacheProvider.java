package caching;

/** Makes the cache a helper keeps its lookups in. */
public interface CacheProvider {
    Object createCache();
}

package com.banking.core.commands;

/** How long a network command's response may be served from the cache. */
public enum CachePolicy {
    NO_CACHE(0L),
    ONE_MINUTE(60_000L),
    FIVE_MINUTES(300_000L);

    private final long ms;

    CachePolicy(long ms) {
        this.ms = ms;
    }

    public long getMs() {
        return ms;
    }
}

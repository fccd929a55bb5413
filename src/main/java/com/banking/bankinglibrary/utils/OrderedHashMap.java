package com.banking.bankinglibrary.utils;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map holding at most maxEntries entries: adding one more calls evict with the
 * eldest key, and evict removes it unless a subclass does otherwise.
 */
public class OrderedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;
    public final int maxEntries;

    public OrderedHashMap() {
        this(10);
    }

    public OrderedHashMap(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public void evict(Object key) {
        remove(key);
    }

    @Override
    protected boolean removeEldestEntry(java.util.Map.Entry<K, V> eldest) {
        if (size() > maxEntries) {
            evict(eldest.getKey());
        }
        return false;
    }
}

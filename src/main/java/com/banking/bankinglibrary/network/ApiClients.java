package com.banking.bankinglibrary.network;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared JSON parser and the cache of API service instances built with it; both are rebuilt when
 * the network settings change.
 */
public final class ApiClients {

    public static final Map<Class<?>, Object> serviceCache = new HashMap<>();
    public static Moshi moshi = buildMoshi();

    private ApiClients() {
    }

    public static Moshi buildMoshi() {
        return new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
    }
}

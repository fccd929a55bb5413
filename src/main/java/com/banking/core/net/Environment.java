package com.banking.core.net;

/**
 * The REST server the app talks to; getApiURI is the base every service path is resolved against.
 */
public class Environment {
    private final String apiURI;

    public Environment(String apiURI) {
        this.apiURI = apiURI;
    }

    public String getApiURI() {
        return apiURI;
    }
}

package com.banking.core.models.response;

import java.util.Map;

/** The FI's configuration served before login (GET /v3/fis/{fiid}/config). */
public class PreLoginConfig {

    public Map<String, Object> configurations;

    public Map<String, Object> getConfigurations() {
        return configurations;
    }
}

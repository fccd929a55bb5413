package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.List;
import java.util.Map;

/** Default push alerts, by account category and by account type. */
public class AlertsConfiguration {

    private Map<String, List<String>> alertsByCategory;
    private Map<String, List<String>> alertsByAccountType;

    public Map<String, List<String>> getAlertsByCategory() {
        return alertsByCategory;
    }

    public Map<String, List<String>> getAlertsByAccountType() {
        return alertsByAccountType;
    }
}

/*
 * Holds one scheduled transfer for reading only. The dates stay as unparsed strings, and
 * conditions and actions stay as lists of untyped maps, so callers pick out and cast the keys they
 * need.
 */
package com.banking.core.models.response;

import java.util.List;
import java.util.Map;

/** One scheduled transfer as v1/epoxy/scheduledtransfers returns it (same shape as Subscription). */
public class SubscriptionModel {
    private String id;
    private String fiId;
    private String fiCustomerId;
    private String eventType;
    private String startDate;
    private String endDate;
    /**
     * Each map holds values of any JSON type; nothing here checks the keys or the value types.
     */
    private List<Map<String, Object>> conditions;
    private List<Map<String, Object>> actions;

    public String getId() { return id; }
    public String getFiId() { return fiId; }
    public String getFiCustomerId() { return fiCustomerId; }
    public String getEventType() { return eventType; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public List<Map<String, Object>> getConditions() { return conditions; }
    public List<Map<String, Object>> getActions() { return actions; }
}

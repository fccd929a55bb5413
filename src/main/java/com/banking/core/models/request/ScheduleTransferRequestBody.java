/*
 * Request body for one recurring transfer subscription, with all fields set once in the
 * constructor and exposed as public finals.
 */
package com.banking.core.models.request;

import java.util.List;
import java.util.Map;

/** Body of POST/PUT v1/epoxy/scheduledtransfers: one recurring transfer subscription. */
public class ScheduleTransferRequestBody {
    public final String id;
    public final String fiId;
    public final String fiCustomerId;
    public final String eventType;
    public final String startDate;
    public final String endDate;
    /**
     * Each condition and action is a free-form string-to-object map, so its keys and value types
     * are whatever the caller puts in.
     */
    public final List<Map<String, Object>> conditions;
    public final List<Map<String, Object>> actions;

    public ScheduleTransferRequestBody(String id, String fiId, String fiCustomerId, String eventType, String startDate,
                                       String endDate, List<Map<String, Object>> conditions, List<Map<String, Object>> actions) {
        this.id = id;
        this.fiId = fiId;
        this.fiCustomerId = fiCustomerId;
        this.eventType = eventType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.conditions = conditions;
        this.actions = actions;
    }
}

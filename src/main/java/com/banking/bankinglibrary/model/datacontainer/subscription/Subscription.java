/*
 * Models a subscription element whose conditions are key/value Entry items and whose actions are
 * protocol/destination pairs. Reads and edits go through getConditions and getSubscriptionActions,
 * which replace a null list with an empty one and keep it. Conditions are updated in place by key
 * and actions are removed by destination. getScheduleRecurringTransferObject flattens both lists
 * into plain maps for the transfer request body.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.core.models.request.ScheduleTransferRequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A subscription of the customer to an event: an alert (delivered through its actions) or a
 * scheduled transfer (event type SCHTRNSFR). Conditions are key/value entries.
 */
@Root(name = "subscription", strict = false)
public class Subscription extends BaseDataContainer {
    public static final String KEY_ACCOUNT_ID = "accountId";

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "fiId", required = false)
    private String fiId;

    @Element(name = "fiCustomerId", required = false)
    private String fiCustomerId;

    @Element(name = "eventType", required = false)
    private String eventType;

    @Element(name = "startDate", required = false)
    private String startDate;

    @Element(name = "endDate", required = false)
    private String endDate;

    /**
     * Both lists start empty, but the five-argument constructor stores whatever lists it is given,
     * including null, so read them through the getters rather than the fields.
     */
    @ElementList(name = "conditions", entry = "entry", required = false)
    private List<Entry> conditions = new ArrayList<>();

    @ElementList(name = "actions", entry = "action", required = false)
    private List<SubscriptionAction> actions = new ArrayList<>();

    public Subscription() {
    }

    public Subscription(String fiId, String fiCustomerId, String eventType, String startDate, String endDate) {
        this(null, fiId, fiCustomerId, eventType, startDate, endDate);
    }

    public Subscription(String id, String fiId, String fiCustomerId, String eventType, String startDate, String endDate) {
        this.id = id;
        this.fiId = fiId;
        this.fiCustomerId = fiCustomerId;
        this.eventType = eventType;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Stores the given lists themselves, so later changes through this subscription show in the
     * caller's lists and the other way round; id and dates stay null.
     */
    public Subscription(String fiId, String fiCustomerId, String eventType, List<Entry> conditions, List<SubscriptionAction> actions) {
        this.fiId = fiId;
        this.fiCustomerId = fiCustomerId;
        this.eventType = eventType;
        this.conditions = conditions;
        this.actions = actions;
    }

    /**
     * Makes a deep copy: each entry and action is duplicated through its copy constructor, so
     * setCondition or removeDestination on the copy leaves the source untouched.
     */
    public Subscription(Subscription other) {
        this(other.id, other.fiId, other.fiCustomerId, other.eventType, other.startDate, other.endDate);
        for (Entry entry : other.getConditions()) {
            conditions.add(new Entry(entry));
        }
        for (SubscriptionAction action : other.getSubscriptionActions()) {
            actions.add(new SubscriptionAction(action));
        }
    }

    public String getId() {
        return id;
    }

    public String getFiId() {
        return fiId;
    }

    public String getFiCustomerId() {
        return fiCustomerId;
    }

    /**
     * Parses the stored name on every call, and a null or unrecognised name gives UNKNOWN;
     * getEventTypeName returns the raw string instead.
     */
    public EventTypeEnum getEventType() {
        return EventTypeEnum.fromString(eventType);
    }

    public String getEventTypeName() {
        return eventType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Entry> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        return conditions;
    }

    public List<SubscriptionAction> getSubscriptionActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }

    /**
     * Returns the value of the first entry whose key matches, or null when none does; key must not
     * be null, since key.equals is called on it.
     */
    public String getCondition(String key) {
        for (Entry entry : getConditions()) {
            if (key.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Updates the first entry with this key in place, or else appends a new one. For example,
     * calling it twice with accountId adds one entry and then changes that entry's value.
     */
    public void setCondition(String key, String value) {
        for (Entry entry : getConditions()) {
            if (key.equals(entry.getKey())) {
                entry.setValue(value);
                return;
            }
        }
        getConditions().add(new Entry(key, value));
    }

    /**
     * A null accountId never matches, even when no accountId condition is set.
     */
    public boolean isAccount(String accountId) {
        return accountId != null && accountId.equals(getCondition(KEY_ACCOUNT_ID));
    }

    /**
     * Compares the protocol's mValue with each action's protocol ignoring case, and the
     * destination id exactly. A null destinationId gives false, and protocol must not be null.
     */
    public boolean hasChannel(Destination.Protocol protocol, String destinationId) {
        for (SubscriptionAction action : getSubscriptionActions()) {
            if (protocol.mValue.equalsIgnoreCase(action.getProtocol()) && destinationId != null && destinationId.equals(action.getDestinationId())) {
                return true;
            }
        }
        return false;
    }

    public void addAction(SubscriptionAction action) {
        getSubscriptionActions().add(action);
    }

    /**
     * Removes every action with this destination, whatever its protocol, through the iterator so
     * the list is not changed under the loop; a null id removes nothing.
     */
    public void removeDestination(String destinationId) {
        for (Iterator<SubscriptionAction> iterator = getSubscriptionActions().iterator(); iterator.hasNext(); ) {
            SubscriptionAction action = iterator.next();
            if (destinationId != null && destinationId.equals(action.getDestinationId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies each condition into a map with the keys key and value, and each action into a map
     * with protocol and destinationId. The primary flag is not carried over, and the event type
     * goes as its raw string.
     */
    public ScheduleTransferRequestBody getScheduleRecurringTransferObject() {
        List<Map<String, Object>> conditionMaps = new ArrayList<>();
        for (Entry entry : getConditions()) {
            Map<String, Object> map = new HashMap<>();
            map.put("key", entry.getKey());
            map.put("value", entry.getValue());
            conditionMaps.add(map);
        }
        List<Map<String, Object>> actionMaps = new ArrayList<>();
        for (SubscriptionAction action : getSubscriptionActions()) {
            Map<String, Object> map = new HashMap<>();
            map.put("protocol", action.getProtocol());
            map.put("destinationId", action.getDestinationId());
            actionMaps.add(map);
        }
        return new ScheduleTransferRequestBody(id, fiId, fiCustomerId, eventType, startDate, endDate, conditionMaps, actionMaps);
    }

    @Override
    public String toString() {
        return "Subscription{id='" + id + "', eventType='" + eventType + "', conditions=" + conditions + ", actions=" + actions + '}';
    }
}

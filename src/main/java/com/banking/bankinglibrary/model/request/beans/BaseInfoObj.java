package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Transient;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of every request description handed to NetworkService; each gets its own request id. Its
 * own fields are bookkeeping, never part of a serialized request body.
 */
public class BaseInfoObj {

    private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong(1L);

    @Transient
    private final long requestId = NEXT_REQUEST_ID.getAndIncrement();

    @Transient
    private int requestType;

    @Transient
    protected int loadingStatusMessageId;

    /** Order among requests sent together; lower goes first. */
    @Transient
    protected int priority;

    public long getRequestId() {
        return requestId;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getLoadingStatusMessageId() {
        return loadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int loadingStatusMessageId) {
        this.loadingStatusMessageId = loadingStatusMessageId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

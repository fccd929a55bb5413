package com.banking.bankinglibrary.model.request.beans;

/** A page of the list: offset, size, and whether the total count is wanted. */
public class P2PPaymentsInfoObj extends P2PBaseInfoObj {

    private int pageOffset;

    private int pageLimit = 100;

    private boolean returnTotalContactCount;

    public P2PPaymentsInfoObj() {
        super(1036);
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public boolean isReturnTotalContactCount() {
        return returnTotalContactCount;
    }

    public void setReturnTotalContactCount(boolean returnTotalContactCount) {
        this.returnTotalContactCount = returnTotalContactCount;
    }
}

/*
 * Carries the paging values of a P2P list request: an offset that starts at 0, a page size of 100
 * unless changed, and a flag asking for the total contact count.
 */
package com.banking.bankinglibrary.model.request.beans;

/** A page of a P2P list: offset, size, and whether the total count is wanted. */
public class P2PPageInfoObj extends P2PBaseInfoObj {

    private int pageOffset;

    private int pageLimit = 100;

    private boolean returnTotalContactCount;

    /**
     * The caller picks the request type, which goes unchanged to the base class.
     */
    public P2PPageInfoObj(int requestType) {
        super(requestType);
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

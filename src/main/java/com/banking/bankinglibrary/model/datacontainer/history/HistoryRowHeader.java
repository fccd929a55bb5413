package com.banking.bankinglibrary.model.datacontainer.history;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

/** A section title row (pending / posted) inside the transaction list. */
public class HistoryRowHeader extends HistoryItem {
    private String header;

    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
}

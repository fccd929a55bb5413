package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** A member of the same FI the customer can transfer to (XML or epoxy form). */
public abstract class IntraFIRecipientBaseDataContainer extends BaseDataContainer {
    public abstract String getId();

    public abstract String getNickName();

    public abstract String getAccountType();

    public abstract String getDisplayAccountNumber();

    public abstract String getIntraFIRecipientName();
}

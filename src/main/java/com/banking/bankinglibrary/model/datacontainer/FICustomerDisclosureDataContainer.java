package com.banking.bankinglibrary.model.datacontainer;

/** Answer to a customer disclosure update; it carries no data. */
public class FICustomerDisclosureDataContainer extends BaseDataContainer {
}

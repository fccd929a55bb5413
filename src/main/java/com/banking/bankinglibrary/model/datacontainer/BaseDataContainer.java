package com.banking.bankinglibrary.model.datacontainer;

/** Base of every parsed response held in the session, where it is keyed by its class name. */
public class BaseDataContainer {
}

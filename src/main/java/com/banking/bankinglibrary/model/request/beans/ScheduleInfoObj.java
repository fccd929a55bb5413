package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Asks for scheduled and past bill payments. */
@Root(name = "payments", strict = false)
public class ScheduleInfoObj extends BillPayBaseInfoObj {
    public ScheduleInfoObj() {
        super(1009);
    }
}

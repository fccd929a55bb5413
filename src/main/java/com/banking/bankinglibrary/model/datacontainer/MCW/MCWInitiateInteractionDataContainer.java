/*
 * Turns an MCWTransaction into the XML body of an interaction request. The constructor copies the
 * transaction's ids, formatted amount and receipt flag into annotated fields, and
 * serializeInitiateInteraction writes them with Simple XML as child elements of an
 * MCWInitiateInteraction root.
 */
package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/** XML body of the MCW interaction request (1071). */
@Root(name = "MCWInitiateInteraction")
public class MCWInitiateInteractionDataContainer extends BaseDataContainer {

    @Element(name = "interactionId", required = false)
    private String interactionId;

    @Element(name = "atmId", required = false)
    private String atmId;

    @Element(name = "transactionId", required = false)
    private String transactionId;

    @Element(name = "amount", required = false)
    private String amount;

    /**
     * Written as the text true or false.
     */
    @Element(name = "printReceipt", required = false)
    private boolean printReceipt;

    /**
     * Lets Simple XML create an empty instance when reading; all fields then start as null or
     * false.
     */
    public MCWInitiateInteractionDataContainer() {
    }

    /**
     * Copies the values once, so later changes to the transaction do not reach this container;
     * amount takes the formatted text, not a number.
     */
    public MCWInitiateInteractionDataContainer(MCWTransaction transaction) {
        interactionId = transaction.getInteractionId();
        atmId = transaction.getAtmId();
        transactionId = transaction.getTransactionId();
        amount = transaction.getFormattedAmount();
        printReceipt = transaction.isPrintReceipt();
    }

    /**
     * Any failure from the Persister propagates as an exception; the writer works in memory, so
     * nothing needs closing.
     */
    public static String serializeInitiateInteraction(MCWInitiateInteractionDataContainer container)
            throws Exception {
        StringWriter writer = new StringWriter();
        new Persister().write(container, writer);
        return writer.toString();
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getAtmId() {
        return atmId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isPrintReceipt() {
        return printReceipt;
    }
}

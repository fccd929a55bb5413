/*
 * Holds one key/value pair read from or written to an entry element. A copy constructor and a
 * value setter let a condition change without replacing the entry.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One key/value condition entry of a subscription (for example the account it watches). */
@Root(name = "entry", strict = false)
public class Entry {
    @Element(name = "key", required = false)
    private String key;

    @Element(name = "value", required = false)
    private String value;

    public Entry() {
    }

    public Entry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Copies both strings, so setValue on the copy leaves the source entry unchanged.
     */
    public Entry(Entry other) {
        this(other.key, other.value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Entry{key='" + key + "', value='" + value + "'}";
    }
}

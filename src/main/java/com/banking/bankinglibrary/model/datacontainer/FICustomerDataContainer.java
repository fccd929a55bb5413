/*
 * Reads the fiCustomer XML into nested objects: the top level holds name, segment, e-mail and a
 * disclosures list, and a person holds a personName and an e-mail of its own. Callers reach the
 * first and last name through getPerson and then getPersonName. The two e-mail fields come from
 * separate elements.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** The FI customer's profile: name, segment and pending disclosures. */
@Root(name = "fiCustomer", strict = false)
public class FICustomerDataContainer extends BaseDataContainer {

    /** First and last name of the customer. */
    @Root(name = "personName", strict = false)
    public static class PersonName {
        @Element(name = "firstName", required = false)
        private String firstName;

        @Element(name = "lastName", required = false)
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    /** The person behind the customer record. */
    @Root(name = "person", strict = false)
    public static class Person {
        /**
         * Starts as an empty instance, so when the personName element is missing the getter still
         * returns an object, with null names.
         */
        @Element(name = "personName", required = false)
        private PersonName personName = new PersonName();

        @Element(name = "emailAddress", required = false)
        private String emailAddress;

        public PersonName getPersonName() {
            return personName;
        }

        public String getEmailAddress() {
            return emailAddress;
        }
    }

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "segmentId", required = false)
    private String segmentId;

    /**
     * Starts as an empty instance for the same reason, so getPerson returns an object even when
     * the person element is absent.
     */
    @Element(name = "person", required = false)
    private Person person = new Person();

    @Element(name = "emailAddress", required = false)
    private String emailAddress;

    /**
     * Not inline: the entries are read from disclosure elements wrapped in a single disclosures
     * element.
     */
    @ElementList(name = "disclosures", entry = "disclosure", required = false)
    private List<Disclosure> disclosures = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public Person getPerson() {
        return person;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this container.
     */
    public List<Disclosure> getDisclosures() {
        return disclosures;
    }
}

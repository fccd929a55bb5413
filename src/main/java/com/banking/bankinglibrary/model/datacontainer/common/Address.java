/*
 * Holds a postal address that the Simple XML framework reads from and writes to an address
 * element, with a plain getter and setter for each of its six string fields; being Serializable,
 * it can also be passed inside serialized Java objects.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Postal address of a payee or check destination. */
@Root(name = "address", strict = false)
public class Address implements Serializable {
    /**
     * Every element is optional, so a missing tag leaves its field null, and with strict set to
     * false any tag not listed here is skipped instead of failing the read.
     */
    @Element(required = false) private String address1;
    @Element(required = false) private String address2;
    @Element(required = false) private String city;
    @Element(required = false) private String state;
    @Element(required = false) private String postalCode;
    @Element(required = false) private String country;

    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
}

package com.banking.bankinglibrary.model.JSON;

/** A link of the login page configuration, named by the label property it fills. */
public class PageLink {

    private String propertyName;

    private String link;

    public String getPropertyName() {
        return propertyName;
    }

    public String getLink() {
        return link;
    }
}

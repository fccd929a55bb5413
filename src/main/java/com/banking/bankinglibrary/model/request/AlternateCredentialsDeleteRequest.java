package com.banking.bankinglibrary.model.request;

/**
 * Removes the customer's alternate credential: the registration request sent as a DELETE.
 */
public class AlternateCredentialsDeleteRequest extends AlternateCredentialsRequest {

    public AlternateCredentialsDeleteRequest() {
        setMethodType(3);
    }
}

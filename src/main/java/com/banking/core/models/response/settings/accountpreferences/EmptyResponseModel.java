package com.banking.core.models.response.settings.accountpreferences;

/** A response with no body data. */
public class EmptyResponseModel {
}

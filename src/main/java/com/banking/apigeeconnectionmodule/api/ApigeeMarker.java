package com.banking.apigeeconnectionmodule.api;

/**
 * Declares no members; implementing it adds no methods to a class.
 */
public interface ApigeeMarker {
}

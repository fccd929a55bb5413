/*
 * Parses a JSON body into BusinessCustomerDataContainer, publishes it as the session's business
 * customer and returns it. Error handling comes from JsonErrorHandler.
 */
package app.net.response;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import http.HttpResponse;
import session.SessionManager;

import app.banking.response.JsonErrorHandler;

import java.nio.charset.StandardCharsets;

import json.JsonParserFactory;

public final class BusinessCustomerResponseParser extends JsonErrorHandler {
    @Override
    public final BaseDataContainer parseResponse(HttpResponse response) throws Exception {
        String data = new String(response.body, StandardCharsets.UTF_8);
        BusinessCustomerDataContainer businessCustomerDataContainer = new JsonParserFactory().create().fromJson(BusinessCustomerDataContainer.class, data);
        SessionManager sessionManager = SessionManager.getDataStore();
        // The store is written under SessionManager.LOCK so readers holding that lock see a
        // complete assignment. A null parse result is stored too and replaces the earlier
        // customer.
        synchronized (SessionManager.LOCK) {
            sessionManager.businessCustomer = businessCustomerDataContainer;
        }
        return businessCustomerDataContainer;
    }
}

/*
 * Carries three ids of the receipts service user, read from JSON into private fields. There are no
 * setters and no constructor arguments, so the getters return null until deserialisation fills
 * them.
 */
package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The receipts service user linked to this customer (JSON). */
public class IntegrationUserDataContainer extends BaseDataContainer {
    private String integrationUserInternalId;
    private String institutionId;
    private String institutionUserId;

    public String getIntegrationUserInternalId() {
        return integrationUserInternalId;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public String getInstitutionUserId() {
        return institutionUserId;
    }
}

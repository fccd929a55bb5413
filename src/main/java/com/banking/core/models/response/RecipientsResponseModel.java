package com.banking.core.models.response;

import java.util.List;

/**
 * The customer's transfer recipients, as GET v1/epoxy/recipients returns them.
 */
public class RecipientsResponseModel {
    private List<RecipientModel> recipientsList;

    public List<RecipientModel> getRecipientsList() {
        return recipientsList;
    }
}

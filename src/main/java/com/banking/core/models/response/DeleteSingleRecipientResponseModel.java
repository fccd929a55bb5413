package com.banking.core.models.response;

/**
 * Answer to DELETE v1/epoxy/recipient; the app reads nothing from it.
 */
public class DeleteSingleRecipientResponseModel {
}

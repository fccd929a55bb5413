package com.banking.core.models.response;

/**
 * Answer to GET /v1/epoxy/ondot/sessions, handed to the card-controls screen as a whole.
 */
public class OndotSessionsResponse {
}

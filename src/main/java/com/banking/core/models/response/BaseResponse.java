package com.banking.core.models.response;

/** Base of the epoxy REST answers. */
public class BaseResponse {
}

/*
 * Pairs a post-login condition type with whether it has been handled. Each new condition starts as
 * NOT_HANDLED, and both fields are public, so callers record progress by setting status directly.
 */
package com.banking.bankinglibrary.model.beans;

import java.io.Serializable;

/** A condition the user must clear after login before reaching the accounts. */
public class PostLoginCondition implements Serializable {

    public enum PostLoginConditionType {
        E_SIGN, TCPA, SECONDARY_DISCLOSURE, E_SIGN_NEW, EMAIL, TCPA_NEW, PIN, LOGINID, PERMISSION_PRIMING, TOTP_PROMPT
    }

    public enum PostLoginConditionStatus {
        NOT_HANDLED, HANDLED
    }

    public PostLoginConditionType type;
    public PostLoginConditionStatus status = PostLoginConditionStatus.NOT_HANDLED;

    public PostLoginCondition(PostLoginConditionType type) {
        this.type = type;
    }
}

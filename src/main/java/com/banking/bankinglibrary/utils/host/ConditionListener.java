package com.banking.bankinglibrary.utils.host;

import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

/** Told when a disclosure condition is accepted. */
public interface ConditionListener {

    void onConditionAccepted(PostLoginConditionType type);
}

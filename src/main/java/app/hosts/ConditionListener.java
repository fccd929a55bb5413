package app.hosts;

import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

/** Told when a web post-login condition is done. */
public interface ConditionListener {

    void onConditionCompleted(PostLoginConditionType type);

    void onPostLoginCondition(PostLoginConditionType type);
}

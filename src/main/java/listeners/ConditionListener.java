/*
 * Joins two pairs of host interfaces into one. The three condition callbacks all lead to
 * onConditionHandled, and setHostTitle forwards to setScreenTitle. An implementer therefore
 * handles conditions and titles each in one place.
 */
package listeners;

import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

/**
 * Host of the post-login condition screens; every completion reaches onConditionHandled, and the
 * screens set its title.
 */
public interface ConditionListener extends app.hosts.ConditionListener,
        com.banking.bankinglibrary.utils.host.ConditionListener, app.hosts.TitleHost,
        com.banking.bankinglibrary.utils.host.TitleHost {

    /**
     * Single handler for completed, post-login and accepted conditions; the type says which
     * condition ended.
     */
    void onConditionHandled(PostLoginConditionType type);

    @Override
    default void onConditionCompleted(PostLoginConditionType type) {
        onConditionHandled(type);
    }

    @Override
    default void onPostLoginCondition(PostLoginConditionType type) {
        onConditionHandled(type);
    }

    @Override
    default void onConditionAccepted(PostLoginConditionType type) {
        onConditionHandled(type);
    }

    @Override
    default void setHostTitle(String title) {
        setScreenTitle(title);
    }
}

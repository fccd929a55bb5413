/*
 * Matches navigation items whose feature id is exactly "More", for use in stream filtering; a null
 * feature id gives false, and any candidate that is not an Item throws ClassCastException.
 */
package app.ui;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.Objects;
import java.util.function.Predicate;

public final class MoreItemPredicate implements Predicate {
    @Override
    public final boolean test(Object candidate) {
        Item item = (Item) candidate;
        int i = LoginActivity.initialPosition;
        return Objects.equals(item.getFeatureId(), "More");
    }
}

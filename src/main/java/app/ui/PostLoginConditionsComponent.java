/*
 * Component interface with one method that injects a PostLoginConditionsActivity instance.
 */
package app.ui;

import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;

public interface PostLoginConditionsComponent {
    void injectPostLoginConditionsActivity(PostLoginConditionsActivity postLoginConditionsActivity);
}

package listeners;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

/** The host of the push settings list: opens the condition editor for a link, or closes settings. */
public interface LinkSelectionListener {
    void showConditionEditor(SubscriptionLink link);

    void onSettingsClosed();
}

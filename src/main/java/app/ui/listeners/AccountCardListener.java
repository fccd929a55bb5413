package app.ui.listeners;

import com.banking.accounts.models.AccountCardModel;

/** Told when an account card is tapped. */
public interface AccountCardListener {
    void onCardClick(AccountCardModel card);
}

package app.callbacks;

import screens.OfferRedemptionScreen;

/** Told which row of an account picker was chosen. */
public interface ItemClickListener extends components.ItemClickListener, OfferRedemptionScreen {
    void onAccountSelected(int position);

    @Override
    default void onAccountSelected(Integer position) {
        onAccountSelected(position.intValue());
    }
}

package screens;

/** The offer redemption screen: the account chosen to receive an offer's reward. */
public interface OfferRedemptionScreen {
    void onAccountSelected(Integer position);
}

package buttonstyle;

/** Looks a crypto button can take. */
public enum ButtonStyle {
    PRIMARY, SECONDARY, TRADE_ACTION
}

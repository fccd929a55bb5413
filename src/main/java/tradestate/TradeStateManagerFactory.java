package tradestate;

/** The crypto screens' state-manager factory, under the name this screen imports. */
public final class TradeStateManagerFactory extends app.viewmodel.ViewModelFactory {

    public TradeStateManagerFactory(int kind) {
        super(kind);
    }
}

package factory;

/** The crypto screens' state-manager factory, under the name this screen imports. */
public final class CryptoSellViewModelFactory extends app.viewmodel.ViewModelFactory {

    public CryptoSellViewModelFactory(int kind) {
        super(kind);
    }
}

package factories;

/** The crypto screens' state-manager factory, under the name this screen imports. */
public final class StateManagerFactory extends app.viewmodel.ViewModelFactory {

    public StateManagerFactory(int kind) {
        super(kind);
    }
}

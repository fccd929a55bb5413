package factory;

/** The crypto screens' state-manager factory, under the name this screen imports. */
public final class ViewModelFactory extends app.viewmodel.ViewModelFactory {

    public ViewModelFactory(int kind) {
        super(kind);
    }
}

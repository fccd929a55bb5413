package host;

/** A host activity that may decline to close when one of its dialogs is dismissed. */
public interface DismissibleHost {

    boolean canDismiss();
}

package sell;

/** A sell screen part that reloads its content on request. */
public interface SellPresenter {
    void refresh();
}

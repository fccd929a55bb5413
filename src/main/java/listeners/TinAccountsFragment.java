package listeners;

/** A screen listing the accounts of the chosen TIN; told when the TIN choice is reset. */
public interface TinAccountsFragment {
    void onTinReset();
}

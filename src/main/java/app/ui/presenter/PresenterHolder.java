/*
 * Holds an accounts presenter and an untyped view reference, with a getter that rejects a
 * presenter that has not been set.
 */
package app.ui.presenter;

import presenter.AccountsPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class PresenterHolder {

    public AccountsPresenter presenter;

    public Object view;


    /**
     * A null presenter throws UninitializedPropertyAccessException naming the property instead of
     * returning null.
     */
    public final AccountsPresenter getPresenter() {
        AccountsPresenter current = (AccountsPresenter) presenter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return current;
    }

}

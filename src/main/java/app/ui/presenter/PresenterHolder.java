package app.ui.presenter;

import presenter.AccountsPresenter;

import ph.f_2;

public final class PresenterHolder {

    public Object presenter;

    public Object view;


    public final AccountsPresenter getPresenter() {
        AccountsPresenter current = (AccountsPresenter) presenter;
        if (current == null) {
            f_2.m("presenter");
        }

        return current;
    }

}

/*
 * Holds the home page's state as four LiveData streams that observers watch: the accounts card
 * data, the chosen section, whether loading is shown, and the last error. Every setter uses
 * postValue, so it may be called from a background thread.
 */
package com.banking.home.controllers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.core.models.response.ErrorResponse;

import app.models.AccountsState;
import home.HomeSection;

/**
 * State of the home page: the accounts card, the selected home section, loading and errors.
 */
public class HomePageStateManager extends ViewModel {

    public final MutableLiveData<AccountsState> accountsState = new MutableLiveData<>();
    public final MutableLiveData<HomeSection> sectionState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<ErrorResponse> errorState = new MutableLiveData<>();

    /**
     * Both results end loading the same way; onError posts an error instead of accounts and leaves
     * the last accounts value in place.
     */
    public void onAccountsLoaded(AccountsState state) {
        loadingState.postValue(false);
        accountsState.postValue(state);
    }

    public void onError(ErrorResponse error) {
        loadingState.postValue(false);
        errorState.postValue(error);
    }

    public void selectSection(HomeSection section) {
        sectionState.postValue(section);
    }
}

package com.banking.accounts.controllers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.core.models.response.AccountsResponseModel;

/** State of the home page accounts widget: loading flag and the loaded accounts. */
public class AccountsStateManager extends ViewModel {
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    public final MutableLiveData<AccountsResponseModel> accounts = new MutableLiveData<>();
}

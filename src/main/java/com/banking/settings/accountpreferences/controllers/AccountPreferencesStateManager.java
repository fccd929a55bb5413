package com.banking.settings.accountpreferences.controllers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.accountpreferences.AccountPreferencesActions;
import app.settings.accounts.AccountPreferenceList;

/** Survives configuration changes and carries the account preferences screen state. */
public class AccountPreferencesStateManager extends ViewModel {
    public AccountPreferencesActions actions;

    public final MutableLiveData<Boolean> editModeLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<AccountPreferenceList> accountListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> eventLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> titleLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> errorLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> saveLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Object> dialogLiveData = new MutableLiveData<>();

    public final MutableLiveData<MutableLiveData<Boolean>> isEditable = new MutableLiveData<>(editModeLiveData);
    public final MutableLiveData<MutableLiveData<AccountPreferenceList>> accountPreferences = new MutableLiveData<>(accountListLiveData);
}

/*
 * Keeps the registration screen's state in a ViewModel, so it survives configuration changes, and
 * exposes each piece as LiveData for observers to watch. Callers push updates through the
 * RegistrationStateManager methods, and each method posts to its matching LiveData. Each LiveData
 * is created lazily and seeded with its backing field's value at first access.
 */
package com.banking.nydig.flow.registration.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import registration.RegistrationStateManager
import app.registration.CryptoRegistrationPresenter

internal class CryptoRegistrationStateManager: ViewModel(), RegistrationStateManager {

    var listener: CryptoRegistrationPresenter? = null

    private var registrationWidgetModel: RegistrationWidgetModel? = null
    var userEligibilityResponse = UserEligibilityResponse.NotInitialized
    var createCryptoUserResponse = CreateCryptoUserResponse.NotInitialized

    /**
     * Starts as false; showLoading posts true and hideLoading posts false.
     */
    val loadingState by lazy { MutableLiveData(false) }
    val registrationWidgetLiveData by lazy { MutableLiveData(registrationWidgetModel) }
    val genericErrorCodeLiveData by lazy { MutableLiveData(0) }
    val userEligibilityLiveData by lazy {
        MutableLiveData<UserEligibilityResponse>(userEligibilityResponse)
    }
    val createCryptoUserLiveData by lazy {
        MutableLiveData<CreateCryptoUserResponse>(createCryptoUserResponse)
    }

    override fun setRegistrationWidgetModel(model: RegistrationWidgetModel?) {
        registrationWidgetModel = model
        // postValue can be called from any thread. Observers get the value later on the main
        // thread, and if several values are posted before then, only the last one is delivered.
        registrationWidgetLiveData.postValue(model)
    }

    override fun postUserEligibilityResponse(response: UserEligibilityResponse) {
        userEligibilityLiveData.postValue(response)
    }

    override fun postCreateCryptoUserResponse(response: CreateCryptoUserResponse) {
        createCryptoUserLiveData.postValue(response)
    }

    override fun showLoading() {
        loadingState.postValue(true)
    }

    override fun hideLoading() {
        loadingState.postValue(false)
    }

}

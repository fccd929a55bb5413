/*
 * Fills the injected fields of activities and screen controllers from the singleton component's
 * providers, and hands out fragment components and view-model factory inputs built over the same
 * singleton and retained components. Each inject method assigns dataCache from storageProvider and
 * sessionManager from sessionStoreProvider. Most methods also set at least one further member,
 * usually from storageProvider as well. The only state kept is the two component references given
 * to the constructor, so calling an inject method again just reassigns the fields with whatever
 * the providers return at that time. The IFSActivityController entry point routes the crypto
 * controllers to their own methods.
 */
package app.injection;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.home.controllers.HomePageController;
import com.banking.landingpage.controllers.LandingPageController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.flow.webview.controller.NydigWebViewController;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import app.builders.ViewModelScopeBuilder;
import app.viewmodel.ViewModelFactoryInputs;

import java.util.Collections;
import java.util.Set;

/**
 * Activity-scoped component: injects the singleton-scoped cache and session
 * dependencies into activities and controllers.
 */
public final class ActivityInjector extends ActivityComponentBase {
    /**
     * Its providers supply every value this class assigns, and it is passed unchanged to the
     * fragment components and the view-model scope builder made here.
     */
    public final SingletonCImpl singletonComponent;
    /**
     * Not read by any inject method; it is only forwarded to fragmentComponentBuilder() and
     * createViewModelFactory().
     */
    public final ActivityRetainedCImpl activityRetainedComponent;
    /**
     * A self-reference, so fragmentComponentBuilder() can hand this activity component to the fragment component it
     * builds.
     */
    public final ActivityInjector activityComponent = this;

    /**
     * ComponentPair.build() passes its two stored references here. No provider is touched during
     * construction, so nothing is fetched until an inject method runs.
     */
    public ActivityInjector(SingletonCImpl singletonComponent,
                     ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
        // A null argument fails here with a NullPointerException before any field is set, and the
        // same holds for every inject method in this class.
        settingsActivity.dataCache = singletonComponent.storageProvider.get();
        settingsActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void inject(NydigWebViewController nydigWebViewController) {
        nydigWebViewController.dataCache = singletonComponent.storageProvider.get();
        nydigWebViewController.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void inject(AccountDetailActivity accountDetailActivity) {
        accountDetailActivity.dataCache = singletonComponent.storageProvider.get();
        accountDetailActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void inject(AppLinkActivity appLinkActivity) {
        appLinkActivity.dataCache = singletonComponent.storageProvider.get();
        appLinkActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
        // navigator gets its own storageProvider.get() call, separate from the one that filled
        // dataCache. Whether both fields end up holding one object depends on the Scoped.memoize
        // wrapper around the provider.
        appLinkActivity.navigator = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectMCWServiceActivity(MCWServiceActivity mcwServiceActivity) {
        mcwServiceActivity.dataCache = singletonComponent.storageProvider.get();
        mcwServiceActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
        // dialogHelper is also drawn from storageProvider, in a separate get() call.
        mcwServiceActivity.dialogHelper = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectMCWQRSetupActivity(MCWQRSetupActivity mcwqrSetupActivity) {
        mcwqrSetupActivity.dataCache = singletonComponent.storageProvider.get();
        mcwqrSetupActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
        // exitHandler is likewise drawn from storageProvider.
        mcwqrSetupActivity.exitHandler = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectPushNotificationLandingActivity(PushNotificationLandingActivity pushNotificationLandingActivity) {
        pushNotificationLandingActivity.dataCache = singletonComponent.storageProvider.get();
        pushNotificationLandingActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
        // flowNavigator comes from storageProvider, as dataCache does.
        pushNotificationLandingActivity.flowNavigator = singletonComponent.storageProvider.get();
    }

    @Override
    public void attachController(CryptoSellController cryptoSellController) {
        cryptoSellController.dataCache = singletonComponent.storageProvider.get();
        cryptoSellController.sessionManager = singletonComponent.sessionStoreProvider.get();
        cryptoSellController.routerInterface = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
        loginActivity.dataCache = singletonComponent.storageProvider.get();
        loginActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void injectMFAConfirmIdActivity(MFAConfirmIdActivity mfaConfirmIdActivity) {
        mfaConfirmIdActivity.dataCache = singletonComponent.storageProvider.get();
        mfaConfirmIdActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void injectMFAAddChannelActivity(MFAAddChannelActivity mfaAddChannelActivity) {
        mfaAddChannelActivity.dataCache = singletonComponent.storageProvider.get();
        mfaAddChannelActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void injectCryptoTransactionDetailController(CryptoTransactionDetailController cryptoTransactionDetailController) {
        cryptoTransactionDetailController.dataCache = singletonComponent.storageProvider.get();
        cryptoTransactionDetailController.sessionManager = singletonComponent.sessionStoreProvider.get();
        cryptoTransactionDetailController.router = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectLandingPageController(LandingPageController landingPageController) {
        landingPageController.dataCache = singletonComponent.storageProvider.get();
        landingPageController.sessionManager = singletonComponent.sessionStoreProvider.get();
        // The only member in this class filled from apiProvider. That provider wraps
        // SwitchingProvider id 0, which builds the API from serviceFactoryProvider's
        // ServiceFactory.
        landingPageController.api = singletonComponent.apiProvider.get();
    }

    @Override
    public void injectCryptoTradeController(CryptoTradeController cryptoTradeController) {
        cryptoTradeController.dataCache = singletonComponent.storageProvider.get();
        cryptoTradeController.sessionManager = singletonComponent.sessionStoreProvider.get();
        cryptoTradeController.routerInterface = singletonComponent.storageProvider.get();
    }

    @Override
    public void attachController(AccountPreferencesController accountPreferencesController) {
        accountPreferencesController.dataCache = singletonComponent.storageProvider.get();
        accountPreferencesController.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void inject(IFSActivityController ifsActivityController) {
        // The two base fields are set first for every controller. A matching crypto subclass then
        // has its own method run, which assigns both again and adds its extra member.
        ifsActivityController.dataCache = singletonComponent.storageProvider.get();
        ifsActivityController.sessionManager = singletonComponent.sessionStoreProvider.get();
        // The crypto screens also get their own members.
        if (ifsActivityController instanceof CryptoBuyController) {
            // Only the first matching instanceof branch runs. If a controller is an instance of
            // several listed types, it gets only that branch's member; for example, a
            // CryptoBuyController never reaches the CryptoSellController test. Any other
            // controller type keeps just the two base fields set above.
            injectCryptoBuyController((CryptoBuyController) ifsActivityController);
        } else if (ifsActivityController instanceof CryptoSellController) {
            attachController((CryptoSellController) ifsActivityController);
        } else if (ifsActivityController instanceof CryptoTradeConfirmController) {
            injectCryptoTradeConfirmController((CryptoTradeConfirmController) ifsActivityController);
        } else if (ifsActivityController instanceof CryptoTransactionDetailController) {
            injectCryptoTransactionDetailController((CryptoTransactionDetailController) ifsActivityController);
        } else if (ifsActivityController instanceof CryptoTradeController) {
            injectCryptoTradeController((CryptoTradeController) ifsActivityController);
        } else if (ifsActivityController instanceof CryptoRegistrationController) {
            injectCryptoRegistrationController((CryptoRegistrationController) ifsActivityController);
        }
    }

    @Override
    public void injectCryptoTradeConfirmController(CryptoTradeConfirmController cryptoTradeConfirmController) {
        cryptoTradeConfirmController.dataCache = singletonComponent.storageProvider.get();
        cryptoTradeConfirmController.sessionManager = singletonComponent.sessionStoreProvider.get();
        // Unlike the other controllers, the navigator goes through setFlowNavigator instead of a
        // field assignment, so any logic in that setter runs during injection.
        cryptoTradeConfirmController.setFlowNavigator(singletonComponent.storageProvider.get());
    }

    @Override
    public void onControllerReady(HomePageController homePageController) {
        // HomePageController receives two extra members. router comes from storageProvider, while
        // cacheManager comes from sessionStoreProvider, the same provider that fills
        // sessionManager.
        homePageController.dataCache = singletonComponent.storageProvider.get();
        homePageController.sessionManager = singletonComponent.sessionStoreProvider.get();
        homePageController.router = singletonComponent.storageProvider.get();
        homePageController.cacheManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void injectCryptoRegistrationController(CryptoRegistrationController cryptoRegistrationController) {
        cryptoRegistrationController.dataCache = singletonComponent.storageProvider.get();
        cryptoRegistrationController.sessionManager = singletonComponent.sessionStoreProvider.get();
        // view is filled from storageProvider, like dataCache.
        cryptoRegistrationController.view = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectPostLoginConditionsActivity(PostLoginConditionsActivity postLoginConditionsActivity) {
        postLoginConditionsActivity.dataCache = singletonComponent.storageProvider.get();
        postLoginConditionsActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
        // pendingAction is filled from storageProvider, like dataCache.
        postLoginConditionsActivity.pendingAction = singletonComponent.storageProvider.get();
    }

    @Override
    public void injectMFAPollStatusActivity(MFAPollStatusActivity mfaPollStatusActivity) {
        mfaPollStatusActivity.dataCache = singletonComponent.storageProvider.get();
        mfaPollStatusActivity.sessionManager = singletonComponent.sessionStoreProvider.get();
    }

    @Override
    public void injectCryptoBuyController(CryptoBuyController cryptoBuyController) {
        cryptoBuyController.dataCache = singletonComponent.storageProvider.get();
        cryptoBuyController.sessionManager = singletonComponent.sessionStoreProvider.get();
        cryptoBuyController.routerInterface = singletonComponent.storageProvider.get();
    }

    @Override
    public FragmentComponent fragmentComponentBuilder() {
        // Each call builds a new FragmentComponent. Passing activityComponent, which is this
        // instance, lets every FragmentInjector built from it delegate createViewModelFactory()
        // back here.
        return new FragmentComponent(singletonComponent, activityRetainedComponent, activityComponent);
    }

    @Override
    public ViewModelFactoryInputs createViewModelFactory() {
        // The raw Set is always empty. Each call creates a new ViewModelScopeBuilder over the same
        // singleton and retained components, so repeated calls return distinct inputs built from
        // identical references.
        Set set = Collections.emptySet();
        ViewModelScopeBuilder viewModelScopeBuilder = new ViewModelScopeBuilder(singletonComponent, activityRetainedComponent);
        return new ViewModelFactoryInputs(set, viewModelScopeBuilder);
    }

}

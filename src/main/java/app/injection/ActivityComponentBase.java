/*
 * Gathers every injector and callback interface the activity-level component has to satisfy, plus
 * Hilt's activity component and fragment-builder entry point, into one abstract base. The concrete
 * activity component in this package can then be handed to any of those interfaces. It holds no
 * state or code of its own, so each method the interfaces declare has to be implemented by a
 * subclass.
 */
package app.injection;

import app.ui.AccountDetailInjector;
import app.ui.AppLinkActivityInjector;
import app.ui.LoginComponent;
import app.ui.MCWQRSetupComponent;
import app.ui.MCWServiceComponent;
import app.ui.MFAAddChannelComponent;
import app.ui.MFAConfirmIdComponent;
import app.ui.MFAPollStatusComponent;
import app.ui.PostLoginConditionsComponent;
import app.ui.PushNotificationLandingComponent;
import app.ui.SettingsActivityInjector;
import app.p2p.screens.ScreensActivityInjector;
import app.ui.callbacks.HomePageReadyListener;
import app.actionbar.ActionBarCallback;
import app.account.AccountCallback;
import app.transfer.TransferCallback;
import app.sell.bridge.SellControllerAware;
import app.checkout.CheckoutCallback;
import app.flowevents.FlowCallback;
import app.routing.NavigationCallback;
import app.home.HomeCallback;
import app.settings.preferences.AccountPreferencesPresenterCallbacks;
import app.viewmodel.ActivityFactorySource;
import app.component.InjectorComponent;

/**
 * Adding an interface to this list forces every concrete subclass to implement its methods, or
 * that subclass will not compile.
 */
public abstract class ActivityComponentBase implements AccountDetailInjector, AppLinkActivityInjector, 
        LoginComponent, MCWQRSetupComponent, MCWServiceComponent, MFAAddChannelComponent, MFAConfirmIdComponent, MFAPollStatusComponent, 
        PostLoginConditionsComponent, PushNotificationLandingComponent, SettingsActivityInjector, ScreensActivityInjector, HomePageReadyListener, ActionBarCallback, AccountCallback, 
        TransferCallback, SellControllerAware, CheckoutCallback, FlowCallback, NavigationCallback, HomeCallback, AccountPreferencesPresenterCallbacks, ActivityFactorySource,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.android.components.ActivityComponent, InjectorComponent
{
}

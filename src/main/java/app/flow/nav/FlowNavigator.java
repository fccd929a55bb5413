/*
 * Declares the navigation operations a flow offers: setup against the Application, teardown,
 * recognising and handling result intents, and opening each destination screen. Callers pass
 * either a plain Context or the specific controller or activity they run in, so an implementation
 * gets the host it needs for each destination.
 */
package app.flow.nav;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.network.models.response.InitialTransactionRequested;

/**
 * Navigation abstraction.
 */
public interface FlowNavigator {

    void initFlow(Application application);

    void finishFlow();

    /**
     * Lets a caller ask whether this navigator recognises an intent before passing it on with
     * handleResult.
     */
    boolean canHandleIntent(Intent intent);

    void handleResult(Context context, Intent intent, Object data);

    /**
     * Both flags are passed straight to the implementation, which decides what they change.
     */
    void openAuthentication(Context context, boolean alwaysLogin, boolean nukeHistory);

    void openHomePage(HomePageController controller, String pageId);

    void openLogin(FragmentActivity controller);

    void openHomeFlow(Context context);

    void openTrade(CryptoTradeController controller);

    void openIfsPage(IFSActivityController controller, String pageId);

    void openIfsModal(IFSActivityController controller, String apiMethod);

    void openTradeHistory(Context context);

    void openMessagingFlow(Context context);

    void openWebPage(Context context, String url, boolean fromWebViewPage);

    void openTransactionRequest(Context context,
                                InitialTransactionRequested initialTransactionRequested);

    /**
     * The view model is passed as a Parcelable, so it can be placed in an Intent or Bundle.
     */
    void openTradeConfirm(CryptoTradeConfirmController controller, Parcelable viewModel);

    void openSettings(Context context);

    void openWelcome(Context context);
}

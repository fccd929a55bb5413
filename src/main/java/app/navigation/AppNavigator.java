/*
 * Implements FlowNavigator by starting screens with explicit Intents that carry each screen's
 * inputs as extras, so callers never build these Intents themselves. Several methods share static
 * state in CardHubConfigurator: initFlow initializes it, openWelcome clears its pending-card flag,
 * and canHandleIntent stores notification data in it. finishFlow and handleResult first check
 * whether the card app SDK instance can be obtained and do nothing when it can't. Most entry
 * points reject a null context through Intrinsics; the rest rely on the Intent constructor or
 * startActivity failing.
 */
package app.navigation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import app.flow.nav.FlowNavigator;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.cardhub.CardHubConfigurator;
import com.banking.cardhub.controllers.CardHubController;
import com.banking.home.controllers.HomePageController;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;
import com.banking.nydig.network.models.response.InitialTransactionRequested;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.google.firebase.messaging.RemoteMessage;
import com.ondotsystems.mcs.sdk.CardAppNotificationData;
import com.ondotsystems.mcs.sdk.CardAppSDK;

import kotlin.jvm.internal.Intrinsics;

public final class AppNavigator implements FlowNavigator {
    @Override
    public void initFlow(Application application) {
        // Must run before any other card hub screen opens, since it initializes the shared
        // configurator with the application.
        Intrinsics.checkNotNullParameter(application, "application");

        CardHubConfigurator.initialize(application);
    }

    @Override
    public void openLogin(FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, AccountPreferencesController.class));
    }

    @Override
    public void openHomeFlow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        Intent intent = new Intent(context, HomePageController.class);
        // SINGLE_TOP together with REORDER_TO_FRONT brings an existing home screen to the front
        // instead of pushing a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public void openMessagingFlow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, MessagesActivity.class));
    }

    /** The crypto trade screen, whose dashboard lists the trade history. */
    @Override
    public void openTradeHistory(Context context) {
        context.startActivity(new Intent(context, CryptoTradeController.class));
    }

    @Override
    public void openTrade(CryptoTradeController context) {
        Intent intent = new Intent(context, CryptoRegistrationController.class);
        // Page id 0 is passed so the registration screen opens on its first page.
        intent.putExtra("com.banking.nydig.controllers.CryptoRegistrationController.PAGE_ID", 0);
        context.startActivity(intent);
    }

    @Override
    public void openAuthentication(Context context, boolean isToBeHexed, boolean isSpeedbump) {
        Intrinsics.checkNotNullParameter(context, "context");

        Intent intent = new Intent(context, CryptoTradeController.class);
        intent.putExtra("should-show-speedbump", isSpeedbump);
        if (isToBeHexed) {
            // CLEAR_TOP closes any screens above an existing trade screen so the user returns to
            // it rather than to a new copy; without the flag a new instance is stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void openTransactionRequest(Context context, InitialTransactionRequested intent) {
        Intrinsics.checkNotNullParameter(context, "context");

        // The requested transaction goes to the confirm screen under the key
        // TRANSACTION_REQUESTED, so the receiving screen must read it with the same key.
        Intent intentController = new Intent(context, CryptoTradeConfirmController.class);
        intentController.putExtra("TRANSACTION_REQUESTED", intent);
        context.startActivity(intentController);
    }

    @Override
    public void openTradeConfirm(CryptoTradeConfirmController context, Parcelable transactionDetails) {
        Intrinsics.checkNotNullParameter(transactionDetails, "transactionDetails");

        // Opens the detail screen with the full transaction object and the confirmation flag set,
        // unlike openWebPage, which passes only an id.
        Intent intentController = new Intent(context, CryptoTransactionDetailController.class);
        intentController.putExtra("TRANSACTION_DETAIL", transactionDetails);
        intentController.putExtra("TRANSACTION_IS_CONFIRMATION", true);
        intentController.putExtra("TRANSACTION_IS_VOID", false);
        context.startActivity(intentController);
    }

    @Override
    public void openWebPage(Context context, String transactionID, boolean isVoid) {
        Intrinsics.checkNotNullParameter(transactionID, "transactionID");
        // Opens the same detail screen as openTradeConfirm but by id only, with the confirmation
        // flag cleared and the void flag taken from the caller.
        Intent intentController = new Intent(context, CryptoTransactionDetailController.class);
        intentController.putExtra("TRANSACTION_ID", transactionID);
        intentController.putExtra("TRANSACTION_IS_CONFIRMATION", false);
        intentController.putExtra("TRANSACTION_IS_VOID", isVoid);
        context.startActivity(intentController);
    }

    @Override
    public void openHomePage(HomePageController context, String payButtonConversion) {
        Intent intent = new Intent(context, TransferActivity.class);
        // The extra is added only for a non-null value, so the transfer screen has to treat a
        // missing key as no pay-button input.
        if (payButtonConversion != null) {
           intent.putExtra("pay button to Transfer", payButtonConversion);
        }
        context.startActivity(intent);
    }

    @Override
    public void openIfsModal(IFSActivityController context, String accountId) {
        // The sell screen gets the account id; openIfsPage sends the same extra to the buy screen.
        Intent intentController = new Intent(context, CryptoSellController.class);
        intentController.putExtra("ACCOUNT_ID", accountId);
        context.startActivity(intentController);
    }

    @Override
    public void openIfsPage(IFSActivityController context, String accountId) {
        Intent intentController = new Intent(context, CryptoBuyController.class);
        intentController.putExtra("ACCOUNT_ID", accountId);
        context.startActivity(intentController);
    }

    @Override
    public void openWelcome(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Clears the shared pending-card flag before the card hub opens, so the hub starts with no
        // pending card.
        CardHubConfigurator.hasPendingCard = false;
        context.startActivity(new Intent(context, CardHubController.class));
    }

    @Override
    public void openSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        boolean handled;
        if (intent.hasExtra("cardAppNotificationData")) {
            CardHubConfigurator.notificationData = (CardAppNotificationData) intent.getSerializableExtra("cardAppNotificationData");
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void finishFlow() {
        boolean enabled = false;
        boolean hasSdk;
        try {
            // Any exception while getting the SDK instance counts as the SDK being absent, so no
            // error escapes finishFlow.
            hasSdk = CardAppSDK.Companion.getInstance() != null;
        } catch (Exception e) {
            hasSdk = false;
        }
        if (hasSdk) {
            try {
                enabled = Utils.getBoolean(R.bool.card_hub_enabled);
            } catch (Exception e) {
                // the card hub counts as disabled when the flag can't be read
            }
            if (enabled) {
                // The session is cleared only when the SDK is present and the card hub flag reads
                // true.
                CardAppSDK.Companion.getInstance().clearCardAppSession();
            }
        }
    }

    @Override
    public void handleResult(Context context, Intent intent, Object remoteMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        boolean hasSdk;
        try {
            hasSdk = CardAppSDK.Companion.getInstance() != null;
        } catch (Exception e) {
            hasSdk = false;
        }
        if (hasSdk) {
            // remoteMessage is typed as Object but is cast to RemoteMessage here, so any other
            // type throws ClassCastException; nothing is forwarded when the SDK is absent.
            CardAppSDK.Companion.getInstance().onNotificationReceived(context, intent, (RemoteMessage) remoteMessage);
        }
    }
}

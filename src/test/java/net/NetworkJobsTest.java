package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;

import com.banking.AppHost;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.command.GetAccountsCommand;
import bankserver.Bank;
import bankserver.BankServer;
import session.SessionManager;

/** Part NET: gateway requests through NetworkService, the REST client, pinned TLS, demo mode. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @Before
    public void noOneSignedIn() {
        // as a restart of the app does: demo answers end
        Utils.setNetworkOverride(false);
        NetworkService.httpClient = null;
        for (Bank.User u : server.bank().users.values()) {
            server.bank().closeSessions(u);
        }
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** Job 1: a gateway request (the accounts list, 1002) sent as the app's callers send it. */
    @Test
    public void gatewayRequestBringsTheAccounts() {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        Message reply = send(accountsOf("1001"));
        assertEquals(2002, reply.arg1);
        assertEquals(1002, reply.arg2);
        AccountDetailsDataContainer accounts = SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        List<String> names = new ArrayList<>();
        for (Account a : accounts.getList()) {
            names.add(a.getNickName() + " " + a.getAvailableBalance());
        }
        assertEquals("[Everyday Checking 2540.75, Rainy Day Savings 10250.00, Rewards Card -432.10]", names.toString());
    }

    /** The server refuses the accounts of a customer who is not signed in: 2008 and its error. */
    @Test
    public void refusedRequestGivesServerErrorAndItsMessage() {
        Message reply = send(accountsOf("1002"));
        assertEquals(2008, reply.arg1);
        ErrorDataContainer error = SessionManager.getInstance().getErrorData(1002);
        assertNotNull(error);
        assertEquals("SESSION_EXPIRED", error.getErrorCode());
        assertEquals(401, error.getHttpStatusCode());
    }

    /** Job 2: the REST client, through the app's accounts command and its listener. */
    @Test
    public void restCommandBringsTheAccounts() {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        Object result = accountsCommand();
        AccountsResponseModel page = (AccountsResponseModel) result;
        List<String> cards = new ArrayList<>();
        for (AccountsResponseModel.AccountFeatureCardModel c : page.getFavorites()) {
            cards.add(c.getTitle() + " " + c.getAvailableBalance());
        }
        for (AccountsResponseModel.AccountFeatureCardModel c : page.getOtherAccounts()) {
            cards.add(c.getTitle() + " " + c.getAvailableBalance());
        }
        assertEquals("[Everyday Checking 2540.75, Rainy Day Savings 10250.00, Rewards Card -432.10]", cards.toString());
    }

    /** For a session the server has ended it answers 401; the command hands the listener its code and text. */
    @Test
    public void restCommandReportsTheServersRefusal() {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        server.bank().closeSessions(server.bank().users.get("jdoe"));
        ErrorResponse error = (ErrorResponse) accountsCommand();
        assertEquals(Integer.valueOf(401), error.getCode());
        assertEquals("Your session has ended. Sign in again.", error.getLocalizedMessage());
    }

    /** Job 3: on the test network (values-mcc001) the app signs in over the server's TLS listener, pinned by its own pins to the server's fixed key, with the transparency check on. */
    @Test
    @Config(qualifiers = "mcc001")
    public void pinnedTlsSignInLandsOnTheAccounts() throws Exception {
        tlsListener(false);
        assertEquals(AccountDetailActivity.class, AppHost.logIn(server, "jdoe", "Passw0rd!").getClass());
        assertTrue(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
    }

    /** A certificate other than the pinned one (a key made now, which the device trusts) is refused: an I/O failure (2016). */
    @Test
    @Config(qualifiers = "mcc001")
    public void serverOutsideThePinsIsRefused() throws Exception {
        tlsListener(true);
        Message reply = send(accountsOf("1001"));
        assertEquals(2016, reply.arg1);
    }

    /** Job 4: a user ID of the demo pattern switches the app to demo mode; the sign-in is answered from the demo file and lands on its accounts, whose history shows, with a bar leading to More. */
    @Test
    public void demoUserLandsOnTheDemoAccounts() {
        android.app.Activity landing = AppHost.logIn(server, "demo1", "any");
        assertEquals(AccountDetailActivity.class, landing.getClass());
        AppHost.settle(3);
        assertTrue(AppHost.texts(landing), AppHost.texts(landing).contains("DEMO SAVINGS x2222"));
        androidx.recyclerview.widget.RecyclerView list = landing.findViewById(R.id.listAccountList);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settleUntil(() -> AppHost.texts(landing).contains("Demo Payroll Deposit"), 5);
        String shown = AppHost.texts(landing);
        assertTrue(shown, shown.contains("Demo Payroll Deposit") && !shown.contains("Please wait"));
        assertNotNull(AppHost.fromBar(landing, "More").findViewById(R.id.logout_icon));
    }

    /** The server's TLS listener (started in the test, under the app's TLS provider); the device trusts its certificate, as an installed local CA. */
    private static void tlsListener(boolean freshKey) throws Exception {
        server.listenTls(BankServer.TLS_PORT, freshKey);
        System.setProperty("javax.net.ssl.trustStore", server.tlsTrustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "bankserver");
    }

    private static Object accountsCommand() {
        List<Object> results = new ArrayList<>();
        new GetAccountsCommand(RuntimeEnvironment.getApplication(), true, false, new GetAccountsCommand.GetAccountsListener() {
            @Override
            public void onAccountsLoaded(AccountsResponseModel model) {
                results.add(model);
            }

            @Override
            public void onAccountsError(ErrorResponse errorResponse) {
                results.add(errorResponse);
            }
        }).execute();
        for (int i = 0; i < 10 && results.isEmpty(); i++) {
            AppHost.settle(1);
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static AccountDetailsInfoObj accountsOf(String customerId) {
        AccountDetailsInfoObj request = new AccountDetailsInfoObj();
        request.setFIID(Utils.getStringResource(R.string.fiid));
        request.setFICustomerId(customerId);
        return request;
    }

    /** As UnSecuredConfigService does: store the request, register the listener, start NetworkService. */
    private static Message send(BaseInfoObj request) {
        List<Message> replies = new ArrayList<>();
        SessionManager session = SessionManager.getInstance();
        session.storeRequest(request, request.getRequestId());
        session.registerListener(request.getRequestId(), new NetworkEventListener() {
            @Override
            public void onMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        RuntimeEnvironment.getApplication().startService(intent);
        for (int i = 0; i < 10 && replies.isEmpty(); i++) {
            AppHost.settle(1);
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }
}

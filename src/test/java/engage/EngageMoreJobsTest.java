package engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.XSellPagerAdapter;
import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.activities.PROfferDetailActivity;
import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.getsensibill.core.CoreState;
import com.getsensibill.core.SensibillSDK;
import com.getsensibill.web.ui.WebUiFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.Bank;
import bankserver.BankServer;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import session.SessionManager;

/** Part ENGAGE, more jobs: purchase rewards, receipts, Segmint offers. */
@RunWith(RobolectricTestRunner.class)
public class EngageMoreJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    @After
    public void leave() {
        AppHost.closeScreens();
    }

    @Test
    public void activatedRewardOfferShowsAsActive() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        BaseInfoObj offers = new BaseInfoObj();
        offers.setRequestType(1020);
        assertEquals(2002, send(offers).arg1);

        PRListActivity list = (PRListActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PRListActivity.class));
        String shown = AppHost.texts(list);
        assertTrue(shown, shown.contains("Corner Coffee") && shown.contains("10% back on coffee"));
        ListView rows = list.findViewById(R.id.offerlist);
        rows.performItemClick(null, 1, 0);
        AppHost.settle(3);

        PROfferDetailActivity detail = (PROfferDetailActivity) AppHost.openStarted();
        shown = AppHost.texts(detail);
        assertTrue(shown, shown.contains("Corner Coffee") && shown.contains("Added to your debit card"));
        String held = AppHost.get(server, "/v1/fis/" + Bank.FIID + "/fiCustomers/1001/offers");
        assertTrue(held, held.contains("<id>PR1</id><merchantName>Corner Coffee</merchantName>")
                && held.replaceAll(".*<id>PR1</id>.*?<offerStatus>(\\d)</offerStatus>.*", "$1").equals("1"));
    }

    @Test
    public void receiptsScreenStartsTheReceiptsServiceForTheCustomer() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AppHost.signedInAs(server, "jdoe");
        ReceiptsActivity receipts = (ReceiptsActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReceiptsActivity.class));

        assertEquals(CoreState.STARTED, SensibillSDK.INSTANCE.getState());
        IntegrationUserDataContainer user = SessionManager.getInstance().getDataContainer(IntegrationUserDataContainer.class.getName());
        assertEquals("SB-1001", user.getIntegrationUserInternalId());
        assertTrue(receipts.getSupportFragmentManager().findFragmentById(R.id.receipts_sensibill_fragment_frame) instanceof WebUiFragment);
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.receipts_sensibill_fragment_frame).getVisibility());
    }

    @Test
    public void accountsPageShowsTheSegmintZoneOffers() throws Exception {
        server.bank().unsecureConfig.put("segmintConfiguration",
                Bank.map("enabled", true, "accountsPageMap", Bank.map("zoneId", "accounts-top", "maxCount", 2)));
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AccountDetailActivity summary = (AccountDetailActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class));

        ViewPager offers = summary.findViewById(R.id.accounts_pager_xsell_top);
        XSellPagerAdapter<?> pages = (XSellPagerAdapter<?>) offers.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("<p>Earn 2% back on groceries.</p>", pages.items.get(0).getHtml());
    }

    /** As the app's screens do: store the request, register the listener, start NetworkService. */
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
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), NetworkService.class)
                .putExtra("requestId", request.getRequestId()));
        for (int i = 0; i < 10 && replies.isEmpty(); i++) {
            AppHost.settle(1);
        }
        return replies.get(0);
    }
}

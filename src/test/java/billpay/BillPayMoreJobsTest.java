package billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.common.AppLaunchTimes;
import bankserver.Bank;
import bankserver.BankServer;

/** Part BILLPAY: editing scheduled payments, e-bill enrolment, automatic payments, adding payees. */
@RunWith(RobolectricTestRunner.class)
public class BillPayMoreJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    static BillPayActivity openHub() throws Exception {
        for (Bank.User other : server.bank().users.values()) {
            server.bank().closeSessions(other);
        }
        AppHost.signedInAs(server, "jdoe");
        AppLaunchTimes.unsecured.put("unSecuredPreferenceFile", AppHost.get(server, "/v3/fis/" + Bank.FIID + "/config"));
        BillPayActivity hub = Robolectric.buildActivity(BillPayActivity.class).setup().get();
        AppHost.settle(4);
        return hub;
    }

    @Test
    public void scheduledPaymentIsEdited() throws Exception {
        BillPayActivity hub = openHub();
        BillPayScheduledPaymentsFragment scheduled = null;
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillPayScheduledPaymentsFragment) {
                scheduled = (BillPayScheduledPaymentsFragment) f;
            }
        }
        int row = 0;
        while (!"PM1".equals(scheduled.cache.items.get(row).payment.getPaymentId())) {
            row++;
        }
        scheduled.listView.performItemClick(null, row, row);
        BillPayPaymentDetailsActivity details = Robolectric.buildActivity(BillPayPaymentDetailsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        AppHost.settle(1);
        details.findViewById(R.id.edit_payment_btn).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(BillPayEditPaymentActivity.class.getName(), edit.getComponent().getClassName());

        BillPayEditPaymentActivity screen = Robolectric.buildActivity(BillPayEditPaymentActivity.class, edit).setup().get();
        AppHost.settle(3);
        TextView amount = screen.findViewById(R.id.bill_pay_amount);
        assertTrue(amount.getText() + "", amount.getText().toString().contains("75.40") && AppHost.texts(screen).contains("Electric"));
        amount.setText("80.00");
        screen.findViewById(R.id.update_payment_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        assertEquals(0, new BigDecimal("80.00").compareTo(server.bank().payments.get("PM1").amount));
        assertEquals(205, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** The e-bill screen of the unpaid water bill, opened from the hub's unpaid e-bill banner. */
    static BillPayManageEBillActivity openUnpaidEBill() throws Exception {
        BillPayActivity hub = openHub();
        app.listeners.BillPayFragment pay = (app.listeners.BillPayFragment) hub.paymentFragmentHost;
        pay.unpaidBannerListener.onClick(pay.bannerLayout);
        androidx.recyclerview.widget.RecyclerView bills = pay.sheetDialog.findViewById(R.id.bottom_sheet_content);
        bills.measure(0, 0);
        bills.layout(0, 0, 480, 800);
        bills.getChildAt(0).performClick();
        return Robolectric.buildActivity(BillPayManageEBillActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eBillIsOpenedInAViewer() throws Exception {
        BillPayManageEBillActivity screen = openUnpaidEBill();
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.ViewerActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(viewer, web);

        screen.findViewById(R.id.ebill_view_bill_button).performClick();
        AppHost.settle(3);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertTrue(shown.getDataString(), shown.getDataString().endsWith("/billpay/v1/ebills/EB1.pdf"));
        assertTrue(AppHost.get(server, shown.getData().getPath()).startsWith("%PDF"));
    }

    @Test
    public void eBillEnrolmentIsCompletedOnItsForm() throws Exception {
        BillPayManageEBillActivity screen = openUnpaidEBill();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.ebill_update_info_item));
        Intent enrol = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillPayEBillEnrollmentActivity.class.getName(), enrol.getComponent().getClassName());
        BillPayEBillEnrollmentActivity form = Robolectric.buildActivity(BillPayEBillEnrollmentActivity.class, enrol).setup().get();
        AppHost.settle(3);
        assertTrue(AppHost.texts(form), AppHost.texts(form).contains("Metro Water"));
        com.google.android.material.textfield.TextInputLayout field =
                form.getWindow().getDecorView().findViewWithTag("accountNumber".hashCode());
        assertEquals("Account number on your bill", field.getHint().toString());
        ((TextView) form.findViewById("accountNumber".hashCode())).setText("554433");
        form.findViewById(R.id.ebill_enrollment_form_submit_button).performClick();
        AppHost.settle(3);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }
}

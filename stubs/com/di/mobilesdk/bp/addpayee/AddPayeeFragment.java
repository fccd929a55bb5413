// Stand-in for the DI mobile SDK bill-pay add-payee screen: the form BillPayAddPayeeActivity hosts as fragment_addpayee; it posts the payee through AddPayeeClient, puts the created payee into the session's payee list and returns to the bill-pay hub.
package com.di.mobilesdk.bp.addpayee;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.BillPayEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeTag;
import com.squareup.otto.Subscribe;

import reporting.ErrorReporter;
import session.SessionManager;
import results.MerchantSearchResultEvent;
import results.ParsedPayee;
import results.PayeeTagResult;
import taldevex.AddPayeeClient;

/**
 * Inflates the add-payee form and fills the name field from the launching intent, locking it when
 * a merchant name is supplied. Submit builds a PayeeTag from the fields and runs AddPayeeClient's
 * task on the thread pool. The Otto subscriber onResult is registered with results only between
 * onStart and onStop. A parsed payee is appended to the session's cached payee list, and the
 * fragment then returns to BillPayActivity; any other result shows an error message.
 */
public class AddPayeeFragment extends Fragment {

    public final ErrorReporter results = new ErrorReporter();
    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_addpayee, container, false);
        Intent intent = requireActivity().getIntent();
        TextView name = root.findViewById(R.id.addpayee_name);
        if (intent.hasExtra("add_merchant_name_key")) {
            name.setText(intent.getStringExtra("add_merchant_name_key"));
            name.setEnabled(false);
            ((TextView) root.findViewById(R.id.addpayee_account_number)).setHint(intent.getStringExtra("add_merchant_accountnumber_help_text_key"));
        } else {
            name.setText(intent.getStringExtra("add_payee_add_name"));
        }
        root.findViewById(R.id.addpayee_submit).setOnClickListener(v -> submit(intent));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        results.register(this);
    }

    @Override
    public void onStop() {
        results.unregister(this);
        super.onStop();
    }

    public void submit(Intent intent) {
        PayeeTag payee = new PayeeTag(intent.getStringExtra("add_merchant_id_domain_key"), intent.getStringExtra("add_merchant_id_value_key"),
                ((TextView) root.findViewById(R.id.addpayee_name)).getText().toString().trim(),
                ((TextView) root.findViewById(R.id.addpayee_account_number)).getText().toString().trim(),
                ((TextView) root.findViewById(R.id.addpayee_nickname)).getText().toString().trim());
        try {
            String path = Utils.getStringResource(R.string.add_payee_url);
            AddPayeeClient client = new AddPayeeClient(requireActivity(), results, ApiHeaders.buildSignedHeaders(1, path));
            client.payeeConfig = new BillPayEndpoint(ApiHeaders.buildUrl(path));
            client.new AddPayeeTask(payee).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ((TextView) root.findViewById(R.id.addpayee_error)).setText(R.string.add_payee_failed);
        }
    }

    @Subscribe
    public void onResult(MerchantSearchResultEvent result) {
        TextView error = root.findViewById(R.id.addpayee_error);
        if (result.status == MerchantSearchResultEvent.Status.PARSED_PAYEE) {
            PayeeDataContainer cached = SessionManager.getInstance().getDataContainer(PayeeDataContainer.class.getName());
            PayeeTag created = ((ParsedPayee) result).payee;
            if (cached != null && created != null && created.getId() != null) {
                Payee payee = new Payee();
                payee.setPayeeId(created.getId().getValue());
                payee.setPayeeName(created.getName());
                payee.setPayeeNickName(created.getNickName());
                payee.setAccountNumber(created.getAccountNumber());
                cached.getUnfilteredPayees().add(payee);
            }
            startActivity(new Intent(requireActivity(), BillPayActivity.class).putExtra("from_add_payee", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            requireActivity().finish();
        } else if (result instanceof PayeeTagResult && ((PayeeTagResult) result).errorTag != null) {
            error.setText(((PayeeTagResult) result).errorTag.getErrorMessage());
        } else {
            error.setText(R.string.add_payee_failed);
        }
    }
}

/*
 * Bill-pay payee screen whose layout depends on a feature switch: when adding payees is shut off,
 * the no-add layout variant is inflated instead of the standard payee layout.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.p2p.screens.BaseFragment;

public class BillPayPayeeFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The switch is read on each view creation, so a change takes effect the next time the
        // view is rebuilt; attachToRoot false leaves attaching the returned view to the fragment
        // framework.
        if (Utils.isAddPayeeShutOff()) {
            rootView = wrapInflater(layoutInflater).inflate(R.layout.bill_pay_payee_no_add_layout, viewGroup, false);
        } else {
            rootView = wrapInflater(layoutInflater).inflate(R.layout.bill_pay_payee_layout, viewGroup, false);
        }
        return rootView;
    }
}

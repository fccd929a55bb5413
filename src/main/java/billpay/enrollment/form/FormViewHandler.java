/*
 * Contract for a form that builds its view from enrollment data and saves and restores its entered
 * values through a Bundle.
 */
package billpay.enrollment.form;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.billpay.BillPayEBillEnrollmentData;

public interface FormViewHandler
{
	View createView(FragmentActivity activity, BillPayEBillEnrollmentData enrollmentData);
	Bundle saveState();
	void restoreState(Bundle args);
}

/*
 * Opens an AutoCompleteTextView's option list when it is clicked; clicks on any other view do
 * nothing.
 */
package billpay.enrollment.form;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropDownClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		if (v instanceof AutoCompleteTextView) {
			((AutoCompleteTextView) v).showDropDown();
		}
	}
}

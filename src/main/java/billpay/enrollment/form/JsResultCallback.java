package billpay.enrollment.form;

import android.webkit.ValueCallback;

/**
 * Handles a script result for the presenter. The value must be a String or null, or the cast
 * throws; any other text is ignored.
 */
public final class JsResultCallback implements ValueCallback
{
	public final EBillEnrollmentWebPresenter owner;

	public JsResultCallback(EBillEnrollmentWebPresenter presenter)
	{
		owner = presenter;
	}

	@Override
	public void onReceiveValue(Object jsonObj)
	{
		String result = (String) jsonObj;
		// A script result of "null" is reported to the listener as a failed submission
		if (result != null && result.equalsIgnoreCase("null")) {
			EBillEnrollmentListener listener = owner.viewRef.get();
			if (listener != null) {
				listener.onSubmitFailed();
			}
		}
	}
}

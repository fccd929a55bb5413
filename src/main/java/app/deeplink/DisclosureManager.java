package app.deeplink;

import app.common.AppSession;

import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import session.SessionManager;

/**
 * Disclosure manager, implementing retrieval of disclosure records from the session and
 * submission of disclosures to the server.
 */
public final class DisclosureManager {

	/**
	 * The method searches the disclosures of the FI customer data container for the one whose
	 * type matches the keyValue param, ignoring case.
	 * 
	 * @param keyValue A key for which disclosure record is searched for.
	 * @return Corresponding disclosure object otherwise null.
	 */
	public static Disclosure findDisclosure(String keyValue) {
		// Returns null when the container is missing, has no disclosures, or has no matching type.
		FICustomerDataContainer container = (FICustomerDataContainer) SessionManager.getInstance()
				.getDataContainer(FICustomerDataContainer.class.getName());
		if (container != null) {
			List<Disclosure> disclosureList = container.getDisclosures();

			if (disclosureList != null && !disclosureList.isEmpty()) {
				for (Disclosure disclosure : disclosureList) {
					// The first match wins. A disclosure with a null type never matches. A null
					// keyValue throws only when the list is not empty.
					if (keyValue.equalsIgnoreCase(disclosure.getType())) {
						disclosure.toString();
						Utils.logError();
						return disclosure;
					}
				}
			}
		}

		Utils.logError();
		return null;
	}

	/**
	 * Submit disclosure record to the server.
	 * 
	 * @param disclosure
	 *            Disclosure type.
	 * @param acceptance
	 *            User's choice indicating whether user accepted a disclosure.
	 * @param callback
	 *            Listener for the network response.
	 */
	public static void submitDisclosure(String disclosure, boolean acceptance,
			PulsateMarketingNotificationsManager.PermissionResultListener callback) {
		Utils.logError();

		final SessionManager session = SessionManager.getInstance();
		String ficustId = session.fiCustomerId;

		ESignDisclosureInfoObj esignDisclosureInfoObj = new ESignDisclosureInfoObj();
		esignDisclosureInfoObj.setFIID(Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
		esignDisclosureInfoObj.setDisclosureType(disclosure);
		esignDisclosureInfoObj.setFICustomerId(ficustId);

		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		// Uses the default time zone and locale. The dashes are replaced, so the date is sent as
		// yyyy/MM/dd.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFormat.format(date);
		today = today.replace("-", "/");
		esignDisclosureInfoObj.setUpdatedDate(today);
		esignDisclosureInfoObj.setAccepted(acceptance);
		// Tells the server whether the session already holds a disclosure of this type.
		esignDisclosureInfoObj.setExistingDisclosure(findDisclosure(disclosure) != null);
		AppSession appSession = AppSession.getInstance();
		// The session timeout is reset and restarted before the request.
		appSession.resetTimeout();
		AppSession.getInstance().startTimeout();
		SessionManager sessionManager = SessionManager.getInstance();
		sessionManager.requestType = esignDisclosureInfoObj.getRequestType();
		sessionManager.putInfoObject(esignDisclosureInfoObj, esignDisclosureInfoObj.getRequestId());
		// The callback is registered under the request id before the service starts, so it
		// receives the response.
		sessionManager.putNetworkEventListener(esignDisclosureInfoObj.getRequestId(), callback);

		Intent i = new Intent(Utils.appContext, NetworkService.class);
		i.putExtra("requestId", esignDisclosureInfoObj.getRequestId());
		Utils.appContext.startService(i);

		Utils.logError();
	}
}

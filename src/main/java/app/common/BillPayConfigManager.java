/*
 * Picks the bill-pay payment model from the configuration held by ServiceLocator, falling back to
 * SEND_ON, and uses it to decide which date of each session business date counts. Business dates
 * come from the BusinessDateDataContainer in the SessionManager and are read fresh on every call.
 * Lookups take a position or a sentinel, and date checks match by calendar day only.
 */
package app.common;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.bridge.util.ServiceLocator;
import session.SessionManager;

/** Bill-pay settings: whether dates mean "send on" or "deliver by", and the business dates. */
public final class BillPayConfigManager {
    /**
     * Both sentinels are negative, so they can never collide with a real list index.
     */
    public static final long EARLIEST_BUSINESS_DATE = -2L;
    public static final long LATEST_BUSINESS_DATE = -1L;

    private BillPayConfigManager() {
    }

    public static BillPayConfiguration.BillPayPaymentModel getPaymentModel() {
        BillPayConfiguration configuration = ServiceLocator.get(BillPayConfiguration.class);
        BillPayConfiguration.BillPayPaymentModel model = configuration != null ? configuration.getPaymentModel() : null;
        // A missing configuration or a configuration without a model both give SEND_ON.
        return model != null ? model : BillPayConfiguration.BillPayPaymentModel.SEND_ON;
    }

    public static BillPayConfiguration.BillPayPaymentModel getBusinessDateTarget() {
        return getPaymentModel();
    }

    /**
     * Gives null when the session holds no business date container, which callers treat like an
     * empty list.
     */
    private static List<BusinessDate> businessDates() {
        BusinessDateDataContainer container = (BusinessDateDataContainer) SessionManager.getInstance()
                .getDataContainer(BusinessDateDataContainer.class.getName());
        return container == null ? null : container.getBusinessDateList();
    }

    /** -2 gives the earliest business date, -1 the latest, any other value that index. */
    public static BusinessDate getBusinessDate(long which) {
        List<BusinessDate> dates = businessDates();
        if (dates == null || dates.isEmpty()) {
            return null;
        }
        // With five dates, -2 gives index 0, -1 gives index 4, 3 gives index 3, and 7 or -5 gives
        // null.
        if (which == EARLIEST_BUSINESS_DATE) {
            return dates.get(0);
        }
        if (which == LATEST_BUSINESS_DATE) {
            return dates.get(dates.size() - 1);
        }
        // The int cast is done only after the bounds check, so it never truncates.
        return which >= 0 && which < dates.size() ? dates.get((int) which) : null;
    }

    public static boolean isBusinessDate(Date date) {
        List<BusinessDate> dates = businessDates();
        if (date == null || dates == null) {
            return false;
        }
        // DELIVER_BY matches against each expected delivery date, and any other model matches
        // against the payment date.
        boolean deliverBy = getBusinessDateTarget() == BillPayConfiguration.BillPayPaymentModel.DELIVER_BY;
        for (BusinessDate businessDate : dates) {
            Date candidate = deliverBy ? businessDate.getExpectedDeliveryDate() : businessDate.getPaymentDate();
            if (candidate != null && sameDay(candidate, date)) {
                return true;
            }
        }
        return false;
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatDate(Date date) {
        // The pattern is formatted in the US locale, so day and month names stay in English
        // whatever the device locale.
        return date == null ? "" : new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US).format(date);
    }

    /**
     * Compares year and day of year in the default time zone, so two times on the same day match
     * whatever their hour.
     */
    private static boolean sameDay(Date a, Date b) {
        Calendar first = Calendar.getInstance();
        first.setTime(a);
        Calendar second = Calendar.getInstance();
        second.setTime(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}

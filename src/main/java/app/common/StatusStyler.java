/*
 * Turns remote deposit statuses into display labels and colours, and sorts deposits newest first.
 * getStatusText and getStatusColor simply call getLabel and getColor. spacing measures the
 * distance between two touch pointers.
 */
package app.common;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;

import java.util.Comparator;
import java.util.Date;

/** Labels and colours of remote deposit statuses, plus small helpers of the deposit history screens. */
public final class StatusStyler {

    private StatusStyler() {
    }

    /** Newest deposit first. */
    public static final class TransactionComparator implements Comparator<RemoteDepositTransaction> {
        @Override
        public int compare(RemoteDepositTransaction first, RemoteDepositTransaction second) {
            Date a = first.getTransactionDate();
            Date b = second.getTransactionDate();
            // Transactions with no date sort after dated ones. For example, if a is null and b is
            // set, the result is 1, so first goes later; two nulls compare as 0.
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : 1) : -1;
            }
            // The comparison is reversed (b against a), so later dates come first.
            return b.compareTo(a);
        }
    }

    public static String getLabel(RemoteDepositStatus status) {
        if (status == null) {
            // A null status gets an empty label rather than an exception.
            return "";
        }
        switch (status) {
            case SUBMITTED:
                return "Submitted";
            case HELD_FOR_REVIEW:
                return "In review";
            case ACCEPTED:
                return "Accepted";
            case REJECTED:
                return "Rejected";
            // Any status not listed here falls back to its enum constant name.
            default:
                return status.name();
        }
    }

    public static String getStatusText(RemoteDepositStatus status) {
        return getLabel(status);
    }

    public static int getColor(Context context, RemoteDepositStatus status) {
        // REJECTED and ACCEPTED each get a fixed RGB colour; every other status, null included, is
        // dark gray.
        if (status == RemoteDepositStatus.REJECTED) {
            return Color.rgb(0xC6, 0x28, 0x28);
        }
        if (status == RemoteDepositStatus.ACCEPTED) {
            return Color.rgb(0x2E, 0x7D, 0x32);
        }
        return Color.DKGRAY;
    }

    public static int getStatusColor(Context context, RemoteDepositStatus status) {
        return getColor(context, status);
    }

    /** Distance between the first two fingers of a touch. */
    public static float spacing(MotionEvent event) {
        // With fewer than two pointers there is no second finger to measure to, so 0 is returned.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // This is the straight-line distance between pointers 0 and 1; for example, dx 3 and dy 4
        // give 5.
        return (float) Math.sqrt(x * x + y * y);
    }
}

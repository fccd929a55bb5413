/*
 * Orders merchant tags alphabetically by name, ignoring case; a null name throws
 * NullPointerException.
 */
package app.listeners;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;

import java.util.Comparator;

public final class MerchantTagComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((MerchantTag) first).getName().compareToIgnoreCase(((MerchantTag) second).getName());
    }
}

package app.listeners;

import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;

import java.util.Comparator;

public final class MerchantTagComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((MerchantTag) obj).getName().compareToIgnoreCase(((MerchantTag) obj2).getName());
    }
}

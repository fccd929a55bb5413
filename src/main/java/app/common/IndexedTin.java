package app.common;

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/** A TIN account with its position in the list and the number of TINs. */
public final class IndexedTin {

    /** The account and its index in the list. */
    public static final class Entry {
        public final int index;
        public final TINAccount value;

        public Entry(int index, TINAccount value) {
            this.index = index;
            this.value = value;
        }
    }

    public final Entry indexedValue;
    public final int totalTins;

    public IndexedTin(int index, TINAccount value, int totalTins) {
        this.indexedValue = new Entry(index, value);
        this.totalTins = totalTins;
    }
}
